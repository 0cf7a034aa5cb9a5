package app.graphql.adapter

import app.graphql.TokensQuery.Edge
import app.graphql.TokensQuery.Node
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object NodeAdapter : b_2<Edge> {
  val RESPONSE_NAMES = listOf("node")

  /**
   * Each edge carries exactly one node, parsed by TokenNodeAdapter.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): Edge {
    var node: Node? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        0 -> node = d_2.d(TokenNodeAdapter).b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Throws if node never arrived.
    return Edge(
      node = node!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: Edge) {
    writer.W("node")
    d_2.d(TokenNodeAdapter).a(writer, customScalarAdapters, value.node)
  }
}
