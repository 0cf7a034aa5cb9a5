/*
 * Serializes the query's variables to JSON for Apollo. It only writes: reading this type back
 * always throws.
 */
package app.graphql.adapter

import app.graphql.TokensQuery
import app.search.graphql.SearchFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

/**
 * Writes field names and values only. The enclosing object braces are left to whoever calls
 * toJson.
 */
object FilterInputAdapter : Adapter<TokensQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TokensQuery {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * tokenFilter is always written, through SearchFilterAdapter wrapped as an object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TokensQuery) {
        writer.name("tokenFilter")
        SearchFilterAdapter.obj().toJson(writer, customScalarAdapters, value.tokenFilter)
        // The cursor is only written when a value is present
        if (value.afterCursor is Optional.Present) {
            writer.name("afterCursor")
            // present() unwraps the Optional, and NullableAnyAdapter writes the inner value
            // whatever its JSON type, including null.
            NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.afterCursor)
        }
    }
}
