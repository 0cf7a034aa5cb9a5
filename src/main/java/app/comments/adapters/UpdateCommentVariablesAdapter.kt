package app.comments.adapters

import app.comments.UpdateComment
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Serializes mutation variables only; reading always throws.
 */
object UpdateCommentVariablesAdapter : Adapter<UpdateComment> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateComment {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Both fields are always written; none is optional.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateComment) {
        writer.name("message")
        StringAdapter.toJson(writer, customScalarAdapters, value.message)
        writer.name("commentId")
        IntAdapter.toJson(writer, customScalarAdapters, value.commentId)
    }
}
