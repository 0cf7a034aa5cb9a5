package app.chat.graphql

import app.chat2.JoinChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatQueryDataAdapter : b_2<JoinChatMutation.JoinChat> {

  val RESPONSE_NAMES = listOf("chat")

  override fun b(reader: f_2, customScalarAdapters: k_2): JoinChatMutation.JoinChat {
    var _chat: JoinChatMutation.Chat? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        // Index 0 is "chat"; other results end the loop, so chat stays null when the key is
        // missing.
        0 -> _chat = d_2.b(d_2.c(TypenameAdapter, true)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return JoinChatMutation.JoinChat(chat = _chat)
  }

  /**
   * Uses the same adapter chain as the reader, so the key and value layout match on both paths.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: JoinChatMutation.JoinChat) {
    writer.W("chat")
    d_2.b(d_2.c(TypenameAdapter, true)).a(writer, customScalarAdapters, value.chat)
  }
}
