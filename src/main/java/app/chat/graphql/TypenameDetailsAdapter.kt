package app.chat.graphql

import app.chat.adapters.MessageAdapter2
import app.chat2.MessagesQuery.Node
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object TypenameDetailsAdapter : b_2<Node> {
  val RESPONSE_NAMES = listOf("__typename")

  override fun b(reader: f_2, customScalarAdapters: k_2): Node {
    var __typename: String? = null

    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> __typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment is read from the same object, so start over
    reader.rewind()
    val _message = MessageAdapter2.b(reader, customScalarAdapters)

    // Throws if __typename never appeared, so the response must carry it.
    return Node(
      __typename = __typename!!,
      message = _message
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: Node) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters, value.__typename)
    // The fragment's fields follow __typename inside the same object and are not nested under
    // their own key.
    MessageAdapter2.a(writer, customScalarAdapters, value.message)
  }
}
