package app.chat.graphql

import app.chat2.UpdateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UpdateChatMutationAdapter : b_2<UpdateChatMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("updateChat")
  override fun b(reader: f_2, customScalarAdapters: k_2): UpdateChatMutation.Data {
    var updateChat: UpdateChatMutation.UpdateChat? = null
    while (true) {
      // Index 0 is "updateChat"; any other index ends the loop.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> updateChat = d_2.b(d_2.c(
                ChatDataAdapter3)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    // updateChat stays null if the key never appeared.
    return UpdateChatMutation.Data(
      updateChat = updateChat
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: UpdateChatMutation.Data,
  ) {
    writer.W("updateChat")
    // The key is written even when value.updateChat is null.
    d_2.b(d_2.c(ChatDataAdapter3)).a(writer, customScalarAdapters, value.updateChat)
  }
}
