package app.chat.graphql

import app.chat.adapters.MessageAdapter
import app.chat2.JoinRequestsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatFragmentAdapter : b_2<JoinRequestsQuery.Node> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  /**
   * Reads the object twice: first only "__typename", then the whole object again for the join
   * request fields.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): JoinRequestsQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val joinRequest = MessageAdapter.b(reader, customScalarAdapters)
    // Throws NullPointerException if the object carried no "__typename".
    return JoinRequestsQuery.Node(
      typename = typename!!,
      joinRequest = joinRequest
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: JoinRequestsQuery.Node,
  ) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters,
            value.typename)
    // MessageAdapter's output follows "__typename" at the same level; no separate key is written
    // for joinRequest.
    MessageAdapter.a(writer, customScalarAdapters, value.joinRequest)
  }
}
