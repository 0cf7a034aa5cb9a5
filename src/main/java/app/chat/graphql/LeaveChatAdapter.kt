/*
 * Reads and writes the data of LeaveChatMutation: one optional leaveChat object, handled by
 * ChatDataAdapter4 inside an object wrapper.
 */
package app.chat.graphql

import app.chat2.LeaveChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object LeaveChatAdapter : Adapter<LeaveChatMutation.Data> {
        val RESPONSE_FIELDS = listOf("leaveChat")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LeaveChatMutation.Data {
            var _leaveChat: LeaveChatMutation.LeaveChat? = null
            while (true) {
                when (reader.selectName(RESPONSE_FIELDS)) {
                    // ChatDataAdapter4 is wrapped with plain obj() rather than the buffered
                    // obj(true). nullable() turns a JSON null into a null leaveChat.
                    0 -> _leaveChat = ChatDataAdapter4.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LeaveChatMutation.Data(
                    leaveChat = _leaveChat
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LeaveChatMutation.Data) {
            writer.name("leaveChat")
            // The key is written in every case, and a null value becomes a JSON null.
            ChatDataAdapter4.obj().nullable().toJson(writer, customScalarAdapters, value.leaveChat)
        }
}
