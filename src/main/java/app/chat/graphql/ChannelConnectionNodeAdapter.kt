package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.ChatQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelConnectionNodeAdapter : b_2<ChatQuery.MyChannelNode> {

  val RESPONSE_NAMES = listOf("__typename")

  override fun b(reader: f_2, customScalarAdapters: k_2): ChatQuery.MyChannelNode {
    var __typename: String? = null
    while (true) {
      // This pass collects only __typename; the fragment's fields are read by UserAdapter
      // afterwards.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> __typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val on_Channel = UserAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException when __typename was missing from the node.
    return ChatQuery.MyChannelNode(
      __typename = __typename!!,
      onChannel = on_Channel
    )
  }

  /**
   * onChannel's fields follow __typename in the same object, with no key of their own.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: ChatQuery.MyChannelNode) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters, value.__typename)

    UserAdapter.write(writer, customScalarAdapters, value.onChannel)
  }
}
