package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.CreateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object MessageConnectionNodeAdapter : b_2<CreateChatMutation.MyChannelNode> {

  val RESPONSE_NAMES = listOf("__typename")

  override fun b(reader: f_2, customScalarAdapters: k_2): CreateChatMutation.MyChannelNode {
    var __typename: String? = null
    while (true) {
      // Only __typename is taken here; UserAdapter reads the remaining fields after the rewind.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> __typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val on_Channel = UserAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException if the node carried no __typename.
    return CreateChatMutation.MyChannelNode(
      __typename = __typename!!,
      onChannel = on_Channel
    )
  }

  /**
   * Writes __typename first, then onChannel's fields flat into the same object without a wrapping
   * key.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: CreateChatMutation.MyChannelNode) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters, value.__typename)

    UserAdapter.write(writer, customScalarAdapters, value.onChannel)
  }
}
