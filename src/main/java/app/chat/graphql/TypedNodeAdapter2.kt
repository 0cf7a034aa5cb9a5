/*
 * Reads and writes ToggleChatMuteMutation.Chat, joining __typename with a chat value that
 * ChannelAdapter decodes from the same JSON object. ChatFieldAdapter3 wraps this adapter with
 * obj(true), which holds the whole object in a buffer so that the rewind in fromJson can start it
 * over for ChannelAdapter once __typename is known.
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.ToggleChatMuteMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedNodeAdapter2 :
    Adapter<ToggleChatMuteMutation.Chat> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ToggleChatMuteMutation.Chat {
        var _typename: String? = null
        while (true) {
            // Only __typename is matched on this first pass; the chat fields are left for
            // ChannelAdapter.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read again from the same object
        reader.rewind()
        val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)
        // A chat object with no __typename makes the !! throw a NullPointerException.
        return ToggleChatMuteMutation.Chat(
            _typename!!,
            chat
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ToggleChatMuteMutation.Chat
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // ChannelAdapter writes its fields right after __typename with no key of their own. This
        // mirrors the rewind-and-reread in fromJson.
        ChannelAdapter.let {
            val value = value.chat
            it.toJson(writer, customScalarAdapters, value)
        }
    }
}
