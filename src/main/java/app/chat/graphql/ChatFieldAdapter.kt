package app.chat.graphql

import app.chat2.AddAdminMutation.AddAdmin
import app.chat2.AddAdminMutation.Chat
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatFieldAdapter : b_2<AddAdmin> {
  /**
   * chat is the only mapped name. Any other index ends the loop, and chat stays null if it is
   * absent.
   */
  val RESPONSE_NAMES = listOf("chat")

  override fun b(reader: f_2, customScalarAdapters: k_2): AddAdmin {
    var _chat: Chat? = null

    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _chat = d_2.b(d_2.c(ResultTypenameAdapter, true)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return AddAdmin(_chat)
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: AddAdmin) {
    writer.W("chat")
    // Keep this chain in step with the read.
    d_2.b(d_2.c(ResultTypenameAdapter, true)).a(writer, customScalarAdapters, value.chat)
  }
}
