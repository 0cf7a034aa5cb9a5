package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.MarkChatMutation.Chat
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object TypenameFragmentAdapter : b_2<Chat> {
  val RESPONSE_NAMES = listOf("__typename")

  override fun b(reader: f_2, customScalarAdapters: k_2): Chat {
    var __typename: String? = null

    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> __typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment is read from the same object, so start over
    reader.rewind()
    val _chat = ChannelAdapter.b(reader, customScalarAdapters)

    // Throws if __typename never appeared, so the response must carry it.
    return Chat(
      __typename = __typename!!,
      chat = _chat
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: Chat) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters, value.__typename)
    // The fragment's fields follow __typename inside the same object and are not nested under
    // their own key.
    ChannelAdapter.a(writer, customScalarAdapters, value.chat)
  }
}
