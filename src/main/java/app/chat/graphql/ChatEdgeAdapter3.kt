package app.chat.graphql

import app.chat2.ChatsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatEdgeAdapter3 : b_2<ChatsQuery.Edge> {
  val RESPONSE_NAMES: List<String> = listOf("cursor", "node")
  /**
   * cursor and node may arrive in either order; each stays null if its key is absent.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): ChatsQuery.Edge {
    var cursor: String? = null
    var node: ChatsQuery.Node? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> cursor = d_2.i.b(reader, customScalarAdapters)
        1 -> node = d_2.b(d_2.c(ChatNodeFragmentAdapter,
                true)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatsQuery.Edge(
      cursor = cursor,
      node = node
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: ChatsQuery.Edge,
  ) {
    // Keys are written in a fixed order, cursor then node, whatever their values.
    writer.W("cursor")
    d_2.i.a(writer, customScalarAdapters,
            value.cursor)
    writer.W("node")
    d_2.b(d_2.c(ChatNodeFragmentAdapter,
          true)).a(writer, customScalarAdapters, value.node)
  }
}
