package app.graphql.adapter

import app.graphql.TokensQuery.Tokens
import app.graphql.TokensQuery.TokensData
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object TokensAdapter : b_2<TokensData> {
  /**
   * Only tokens is expected, at branch 0.
   */
  val RESPONSE_NAMES = listOf("tokens")

  override fun b(reader: f_2, customScalarAdapters: k_2): TokensData {
    var tokens: Tokens? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        // The connection object is parsed by PageConnectionAdapter.
        0 -> tokens = d_2.d(PageConnectionAdapter).b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Throws if tokens never arrived.
    return TokensData(
      tokens = tokens!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: TokensData) {
    writer.W("tokens")
    d_2.d(PageConnectionAdapter).a(writer, customScalarAdapters, value.tokens)
  }
}
