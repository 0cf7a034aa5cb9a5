package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.MembersBeforeQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UserFragmentAdapter : b_2<MembersBeforeQuery.Node> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  /**
   * Reads the object twice: first only "__typename", then the whole object again for the channel
   * fields.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): MembersBeforeQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val channel = UserAdapter.b(reader, customScalarAdapters)
    // Throws NullPointerException if the object had no "__typename".
    return MembersBeforeQuery.Node(
      typename = typename!!,
      channel = channel
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: MembersBeforeQuery.Node,
  ) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters,
            value.typename)
    // UserAdapter's output follows "__typename" at the same level; no key is written for channel.
    UserAdapter.a(writer, customScalarAdapters, value.channel)
  }
}
