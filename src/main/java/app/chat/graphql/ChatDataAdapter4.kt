package app.chat.graphql

import app.chat2.LeaveChatMutation
import p7.Adapter
import p7.CustomScalarAdapters
import p7.nullable
import p7.obj
import t7.JsonReader
import t7.JsonWriter

object ChatDataAdapter4 : Adapter<LeaveChatMutation.LeaveChat> {
  val RESPONSE_NAMES: List<String> = listOf("chat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeaveChatMutation.LeaveChat {
    var chat: LeaveChatMutation.Chat? = null
    // An absent "chat" key leaves chat null rather than failing.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      chat = ConversationNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters) }
    return LeaveChatMutation.LeaveChat(
        
        chat = chat
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: LeaveChatMutation.LeaveChat,
  ) {
    // The key is always written, and it must match the single name in RESPONSE_NAMES.
    writer.name("chat")
    ConversationNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
