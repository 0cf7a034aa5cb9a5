/*
 * Describes a GraphQL query that fetches one page of tokens matching a TokenFilter, sorted
 * ascending, starting after an optional cursor. FilterInputAdapter writes both variables from the
 * query object. TokensAdapter parses each page into edges of coubId, contract and tokenId nodes
 * plus pageInfo. The endCursor and hasNextPage in pageInfo are what a caller needs to ask for the
 * next page.
 */
package app.graphql

import app.graphql.adapter.FilterInputAdapter
import app.graphql.adapter.TokensAdapter
import app.search.filter.TokenFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * afterCursor is an Optional because the Cursor variable is nullable in the query, so the first
 * page can be requested without it.
 */
data class TokensQuery(
    val tokenFilter: TokenFilter,
    val afterCursor: Optional<Any?>,
) : Query<TokensQuery.Data> {
    override fun name(): String = "tokens"

    override fun id(): String = "1af8d1ca25f5cdad14736843d67b3188eabfff84f7acd92fe376a26fbd277279"

    override fun document(): String = queryText()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        FilterInputAdapter.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this,
        )
    }

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    override fun adapter(): Adapter<Data> = TokensAdapter.obj()

    data class Data(
        val tokens: Tokens,
    ) : Query.Data

    data class Tokens(
        val pageInfo: PageInfo,
        val edges: List<Edge?>,
    )

    /**
     * Entries in edges may be null, so code reading a page must skip them before using node.
     */
    data class Edge(
        val node: Node,
    )

    /**
     * endCursor is null when there is no cursor to continue from. hasNextPage tells whether
     * another request with this cursor would return more tokens.
     */
    data class PageInfo(
        val endCursor: Any?,
        val hasNextPage: Boolean,
    )

    data class Node(
        val coubId: Any,
        val contract: Any,
        val tokenId: Any,
    )

    companion object {
        /**
         * sortDir is fixed to ASC in the text, so the sort order cannot be changed through
         * variables.
         */
        fun queryText(): String =
            "query tokens(${'$'}tokenFilter: TokenFilter!, ${'$'}afterCursor: Cursor) { tokens(filter: ${'$'}tokenFilter, sortDir: ASC, after: ${'$'}afterCursor) { pageInfo { endCursor hasNextPage } edges { node { coubId contract tokenId } } } }"
    }
}
