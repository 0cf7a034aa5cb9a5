/*
 * Writes the single id variable of JoinRequestQuery; reading the type back always throws
 * IllegalStateException.
 */
package app.chat.graphql

import app.chat2.JoinRequestQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdInputAdapter: Adapter<JoinRequestQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): JoinRequestQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: JoinRequestQuery,
    ) {
        // id is a non-null String, so it goes through StringAdapter and is written on every call
        // without a presence check.
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
