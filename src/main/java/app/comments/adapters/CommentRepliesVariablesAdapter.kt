/*
 * Writes the replies query's variables as JSON fields, and only writes them: reading them back
 * always throws IllegalStateException.
 */
package app.comments.adapters

import app.comments.RepliesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object CommentRepliesVariablesAdapter : Adapter<RepliesQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RepliesQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RepliesQuery) {
        // The two required Ints are always written, in the fixed order parentCommentId, then page,
        // followed by the optional perPage.
        writer.name("parentCommentId")
        IntAdapter.toJson(writer, customScalarAdapters, value.parentCommentId)
        writer.name("page")
        IntAdapter.toJson(writer, customScalarAdapters, value.page)
        // When perPage is not Optional.Present the key is left out entirely, not written as null.
        if (value.perPage is Optional.Present) {
            writer.name("perPage")
            // present() unwraps the Optional and writes its nullable Int, so
            // Optional.Present(null) becomes "perPage": null and Optional.Present(20) becomes
            // "perPage": 20.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.perPage)
        }
    }
}
