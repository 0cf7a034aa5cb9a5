package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.ChatsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatNodeFragmentAdapter : b_2<ChatsQuery.Node> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  /**
   * Reads the object twice: first only "__typename", then the whole object again for the chat
   * fields.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): ChatsQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val chat = ChannelAdapter.b(reader, customScalarAdapters)
    // Throws NullPointerException if the object had no "__typename".
    return ChatsQuery.Node(
      typename = typename!!,
      chat = chat
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: ChatsQuery.Node,
  ) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters,
            value.typename)
    // ChannelAdapter's output follows "__typename" at the same level; no key is written for chat.
    ChannelAdapter.a(writer, customScalarAdapters, value.chat)
  }
}
