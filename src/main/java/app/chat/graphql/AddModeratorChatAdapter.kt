package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.AddModeratorMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object AddModeratorChatAdapter : b_2<AddModeratorMutation.Chat> {

  val RESPONSE_NAMES = listOf("__typename")

  override fun b(reader: f_2, customScalarAdapters: k_2): AddModeratorMutation.Chat {
    var __typename: String? = null
    while (true) {
      // Only __typename is gathered in this pass; the fragment's fields are left for
      // ChannelAdapter.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> __typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val on_chat = ChannelAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException when the object had no __typename.
    return AddModeratorMutation.Chat(
      __typename = __typename!!,
      onChat = on_chat
    )
  }

  /**
   * The fragment's fields go into the same object after __typename; onChat gets no key of its own.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: AddModeratorMutation.Chat) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters, value.__typename)

    ChannelAdapter.write(writer, customScalarAdapters, value.onChat)
  }
}
