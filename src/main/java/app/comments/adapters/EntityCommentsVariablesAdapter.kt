/*
 * Writes the comments query's variables as JSON fields: entityId, entityType, page and, only when
 * set, perPage. Reading them back always throws IllegalStateException.
 */
package app.comments.adapters

import app.comments.CommentsQuery
import app.types.EntityTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object EntityCommentsVariablesAdapter : Adapter<CommentsQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CommentsQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CommentsQuery) {
        writer.name("entityId")
        // The required fields are always written in the fixed order entityId, entityType, page,
        // and entityType is serialized by EntityTypeAdapter rather than by a built-in scalar
        // adapter.
        IntAdapter.toJson(writer, customScalarAdapters, value.entityId)
        writer.name("entityType")
        EntityTypeAdapter.toJson(writer, customScalarAdapters, value.entityType)
        writer.name("page")
        IntAdapter.toJson(writer, customScalarAdapters, value.page)
        // When perPage is not Optional.Present the key is left out entirely, not written as null.
        if (value.perPage is Optional.Present) {
            writer.name("perPage")
            // present() unwraps the Optional, so Optional.Present(null) writes "perPage": null
            // while Optional.Present(10) writes "perPage": 10.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.perPage)
        }
    }
}
