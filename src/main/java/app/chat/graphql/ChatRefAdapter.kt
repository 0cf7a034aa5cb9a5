package app.chat.graphql

import app.chat2.MarkChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Wraps chat of MarkChatMutation. Reading and writing both use the pair built with true, so the
 * two paths must change together.
 */
object ChatRefAdapter : b_2<MarkChatMutation.MarkChat> {
  val RESPONSE_NAMES = listOf("chat")

  override fun b(reader: f_2, customScalarAdapters: k_2): MarkChatMutation.MarkChat {
    var __chat: MarkChatMutation.Chat? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> __chat = d_2.b(d_2.c(TypenameFragmentAdapter,true)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return MarkChatMutation.MarkChat(
      chat = __chat
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: MarkChatMutation.MarkChat
  ) {
    writer.W("chat")
    d_2.b(d_2.c(TypenameFragmentAdapter,true)).a(writer, customScalarAdapters, value.chat)
  }
}
