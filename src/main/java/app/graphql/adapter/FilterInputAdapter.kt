package app.graphql.adapter

import app.graphql.TokensQuery
import app.search.graphql.SearchFilterAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Only the writing direction is supported for this type.
 */
object FilterInputAdapter : b_2<TokensQuery> {
    override fun b(reader: f_2, customScalarAdapters: k_2): TokensQuery {
        // Reading always throws, so this adapter must never be used for response parsing.
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: TokensQuery) {
        // tokenFilter is always written; afterCursor is the only optional key.
        writer.W("tokenFilter")
        d_2.d(SearchFilterAdapter).a(writer, customScalarAdapters, value.tokenFilter)
        // The cursor is only written when a value is present
        if (value.afterCursor is y_2.c_2) {
            writer.W("afterCursor")
            d_2.e<String?>(d_2.m).a(writer, customScalarAdapters, value.afterCursor)
        }
    }
}
