/*
 * Reads and writes the top-level data of MessagesQuery: a single optional chat object, whose
 * contents MessagesConnectionAdapter handles.
 */
package app.chat.graphql

import app.chat2.MessagesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatHolderAdapter : Adapter<MessagesQuery.Data> {
        val RESPONSE_FIELDS = listOf("chat")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MessagesQuery.Data {
            var _chat: MessagesQuery.Chat? = null
            while (true) {
                when (reader.selectName(RESPONSE_FIELDS)) {
                    // A JSON null for chat, or no chat key at all, leaves chat null in the result.
                    0 -> _chat = MessagesConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return MessagesQuery.Data(
                    chat = _chat
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MessagesQuery.Data) {
            writer.name("chat")
            // The chat key is always written, and a null chat becomes a JSON null through
            // nullable().
            MessagesConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.chat)
        }
}
