/*
 * Reads and writes the LeaveChat field of LeaveChatMutation, an object whose only key is chat. The
 * chat value goes through UserNodeAdapter2, buffered by obj(true), and it may be null in either
 * direction.
 */
package app.chat.graphql

import app.chat2.LeaveChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatDataAdapter4 : Adapter<LeaveChatMutation.LeaveChat> {
  val RESPONSE_NAMES: List<String> = listOf("chat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeaveChatMutation.LeaveChat {
    var chat: LeaveChatMutation.Chat? = null
    // selectName returns 0 for each chat key and -1 once none is left. A missing key therefore
    // leaves chat null, and a repeated key keeps the last value.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      chat = UserNodeAdapter2.obj(true).nullable().fromJson(reader, customScalarAdapters) }
    return LeaveChatMutation.LeaveChat(
        
        chat = chat
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: LeaveChatMutation.LeaveChat,
  ) {
    writer.name("chat")
    UserNodeAdapter2.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
