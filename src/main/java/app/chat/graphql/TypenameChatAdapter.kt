/*
 * Decodes and encodes AddMemberMutation.Chat by pairing its __typename with channel fields parsed
 * by ChannelAdapter. fromJson scans for __typename, rewinds, and lets ChannelAdapter parse the
 * whole object from its start; toJson writes __typename and then ChannelAdapter's keys. The reader
 * has to support rewind, which ChatDataAdapter arranges by wrapping this adapter with obj(true).
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.AddMemberMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameChatAdapter : Adapter<AddMemberMutation.Chat> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddMemberMutation.Chat {
        var typename: String? = null
        while (true) {
            // Only index 0 is handled; any other result ends the scan before the rewind.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment adapter reads the same object again from its start
        reader.rewind()
        val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)
        // The !! throws a NullPointerException if no __typename key was read.
        return AddMemberMutation.Chat(
            typename = typename!!,
            chat = chat
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddMemberMutation.Chat) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
    }
}
