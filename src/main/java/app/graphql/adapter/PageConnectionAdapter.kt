/*
 * Converts the paged tokens result between JSON and TokensQuery.Tokens for Apollo. Reading loops
 * over field names and hands each to its nested adapter. Writing emits the same two fields in the
 * same order.
 */
package app.graphql.adapter

import app.graphql.TokensQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PageConnectionAdapter : Adapter<TokensQuery.Tokens> {
    /**
     * The position in this list is the number selectName returns, matching the 0 and 1 branches
     * below.
     */
    val RESPONSE_NAMES = listOf("pageInfo", "edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TokensQuery.Tokens {
        var _pageInfo: TokensQuery.PageInfo? = null
        var _edges: List<TokensQuery.Edge?>? = null
        while (true) {
            // The loop ends when selectName returns anything other than 0 or 1.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _pageInfo = PageInfoAdapter.obj().fromJson(reader, customScalarAdapters)
                // edges is a list whose entries may each be null. Every non-null entry is decoded
                // as an object by NodeAdapter.
                1 -> _edges = NodeAdapter.obj().nullable().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If either field never appeared in the response, its variable is still null, and the !!
        // throws NullPointerException.
        return TokensQuery.Tokens(
            pageInfo = _pageInfo!!,
            edges = _edges!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TokensQuery.Tokens) {
        writer.name("pageInfo")
        PageInfoAdapter.obj().toJson(writer, customScalarAdapters, value.pageInfo)
        writer.name("edges")
        NodeAdapter.obj().nullable().list().toJson(writer, customScalarAdapters, value.edges)
    }
}
