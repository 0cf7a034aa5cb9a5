package app.graphql.adapter

import app.graphql.TokensQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object PageConnectionAdapter : b_2<TokensQuery.Tokens> {
    val RESPONSE_NAMES = listOf("pageInfo", "edges")

    override fun b(reader: f_2, customScalarAdapters: k_2): TokensQuery.Tokens {
        var _pageInfo: TokensQuery.PageInfo? = null
        var _edges: List<TokensQuery.Node>? = null
        while (true) {
            // Branch numbers follow the order of RESPONSE_NAMES, so reordering that list changes
            // which field each branch reads; any other result ends the loop.
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _pageInfo = d_2.d(PageInfoAdapter).b(reader, customScalarAdapters)
                1 -> _edges = d_2.a(d_2.d(NodeAdapter)).b(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both fields are required: if either never appeared, the !! throws NullPointerException
        // instead of building a partial Tokens.
        return TokensQuery.Tokens(
            pageInfo = _pageInfo!!,
            edges = _edges!!
        )
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: TokensQuery.Tokens) {
        // Keys are written with the same names as RESPONSE_NAMES.
        writer.W("pageInfo")
        d_2.d(PageInfoAdapter).a(writer, customScalarAdapters, value.pageInfo)
        writer.W("edges")
        d_2.a(d_2.d(NodeAdapter)).a(writer, customScalarAdapters, value.edges)
    }
}
