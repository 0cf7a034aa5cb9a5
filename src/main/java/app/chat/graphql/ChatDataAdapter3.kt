/*
 * Reads and writes the updateChat payload of UpdateChatMutation, whose only field is the chat
 * returned after the update, handled by ChannelFragmentAdapter.
 */
package app.chat.graphql

import app.chat2.UpdateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatDataAdapter3 : Adapter<UpdateChatMutation.UpdateChat> {
        val RESPONSE_FIELDS = listOf("chat")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateChatMutation.UpdateChat {
            var _chat: UpdateChatMutation.Chat? = null
            // Reads keys until selectName returns an index outside RESPONSE_FIELDS. A missing "chat" key
            // leaves chat null rather than failing.
            while (true) {
                when (reader.selectName(RESPONSE_FIELDS)) {
                    // The chat object is read buffered, via obj(true), and may be null. A JSON
                    // null stores null without calling ChannelFragmentAdapter.
                    0 -> _chat = ChannelFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return UpdateChatMutation.UpdateChat(
                    chat = _chat
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateChatMutation.UpdateChat) {
            writer.name("chat")
            // Uses the same buffered, nullable wrapper as fromJson, so a null chat is written as a
            // JSON null under the chat key.
            ChannelFragmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
        }
}
