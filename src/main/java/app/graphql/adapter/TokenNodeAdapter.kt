package app.graphql.adapter

import app.graphql.TokensQuery.Node
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object TokenNodeAdapter : b_2<Node> {
  /**
   * Branches 0, 1 and 2 follow this order. All three values stay untyped.
   */
  val RESPONSE_NAMES = listOf("coubId", "contract", "tokenId")

  override fun b(reader: f_2, customScalarAdapters: k_2): Node {
    var coubId: Any? = null
    var contract: Any? = null
    var tokenId: Any? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        0 -> coubId = d_2.g.b(reader, customScalarAdapters)
        1 -> contract = d_2.g.b(reader, customScalarAdapters)
        2 -> tokenId = d_2.g.b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // All three identifiers are required. Any missing one throws NullPointerException.
    return Node(
      coubId = coubId!!,
      contract = contract!!,
      tokenId = tokenId!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: Node) {
    writer.W("coubId")
    // Keys are written in the same order and spelling as RESPONSE_NAMES.
    d_2.g.a(writer, customScalarAdapters, value.coubId)
    writer.W("contract")
    d_2.g.a(writer, customScalarAdapters, value.contract)
    writer.W("tokenId")
    d_2.g.a(writer, customScalarAdapters, value.tokenId)
  }
}
