/*
 * Converts ChatQuery.Node2 to and from JSON: __typename is read as its own key, and
 * MessageAdapter2 builds a message from the same object. Reading takes two passes over that
 * object, one for __typename and one after reader.rewind() for MessageAdapter2, so the reader has
 * to hold the whole object to replay it.
 */
package app.chat.graphql

import app.chat.adapters.MessageAdapter2
import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatRoomRefAdapter :
    Adapter<ChatQuery.Node2> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ChatQuery.Node2 {
        var _typename: String? = null
        while (true) {
            // Match only __typename; the message fields are picked up on the second pass.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read again from the same object
        reader.rewind()
        val message = MessageAdapter2.fromJson(reader, customScalarAdapters)
        // _typename!! throws a NullPointerException if no __typename key was seen.
        return ChatQuery.Node2(
            _typename!!,
            message
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatQuery.Node2
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // MessageAdapter2 writes its fields right after __typename with no key of their own. This
        // mirrors the rewind-and-reread in fromJson.
        MessageAdapter2.let {
            val value = value.message
            it.toJson(writer, customScalarAdapters, value)
        }
    }
}
