/*
 * Reads and writes the chat object of MessagesQuery, which carries only the messages connection.
 * It sits between ChatHolderAdapter and ConnectionAdapter2 in the nesting of the response, and
 * ConnectionAdapter2 handles what is inside messages.
 */
package app.chat.graphql

import app.chat2.MessagesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MessagesConnectionAdapter : Adapter<MessagesQuery.Chat> {
        val RESPONSE_FIELDS = listOf("messages")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MessagesQuery.Chat {
            var _messages: MessagesQuery.Messages? = null
            while (true) {
                when (reader.selectName(RESPONSE_FIELDS)) {
                    // A null or absent messages key leaves messages null. The loop exits when
                    // selectName returns anything other than 0.
                    0 -> _messages = ConnectionAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return MessagesQuery.Chat(
                    messages = _messages
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MessagesQuery.Chat) {
            writer.name("messages")
            // messages is always written, as a JSON null when it is null.
            ConnectionAdapter2.obj().nullable().toJson(writer, customScalarAdapters, value.messages)
        }
}
