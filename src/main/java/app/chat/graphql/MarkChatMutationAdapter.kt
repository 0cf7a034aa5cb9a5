package app.chat.graphql

import app.chat2.MarkChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Top-level MarkChatMutation data. markChat stays null when the response lacks it, and writing
 * emits it under the same name.
 */
object MarkChatMutationAdapter : b_2<MarkChatMutation.Data> {
  val RESPONSE_NAMES = listOf("markChat")

  override fun b(reader: f_2, customScalarAdapters: k_2): MarkChatMutation.Data {
    var __markChat: MarkChatMutation.MarkChat? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> __markChat = d_2.b(d_2.c(ChatRefAdapter, false)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return MarkChatMutation.Data(
      markChat = __markChat
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: MarkChatMutation.Data
  ) {
    writer.W("markChat")
    d_2.b(d_2.c(ChatRefAdapter, false)).a(writer, customScalarAdapters, value.markChat)
  }
}
