package app.chat.graphql

import app.chat2.SetChatActiveChannelMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Maps the setChatActiveChannel payload, which carries just the "chat" object.
 */
object SetChatActiveChannelChatAdapter : b_2<SetChatActiveChannelMutation.SetChatActiveChannel> {

  val RESPONSE_NAMES = listOf("chat")

  override fun b(reader: f_2, customScalarAdapters: k_2): SetChatActiveChannelMutation.SetChatActiveChannel {
    var _chat: SetChatActiveChannelMutation.Chat? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        // Index 0 is "chat"; any other result ends the loop, so a missing key yields chat = null.
        0 -> _chat = d_2.b(d_2.c(TypedNodeAdapter, true)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return SetChatActiveChannelMutation.SetChatActiveChannel(chat = _chat)
  }

  /**
   * Mirrors the read path with the same adapter chain.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: SetChatActiveChannelMutation.SetChatActiveChannel) {
    writer.W("chat")
    d_2.b(d_2.c(TypedNodeAdapter, true)).a(writer, customScalarAdapters, value.chat)
  }
}
