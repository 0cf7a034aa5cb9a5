/*
 * Writes the update-comment mutation's variables, message and then commentId. Reading them back
 * always throws IllegalStateException.
 */
package app.comments.adapters

import app.comments.UpdateCommentMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UpdateCommentVariablesAdapter : Adapter<UpdateCommentMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateCommentMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateCommentMutation) {
        writer.name("message")
        // No field here is Optional, so unlike the other variables adapters there is no
        // Optional.Present check and both keys are always written.
        StringAdapter.toJson(writer, customScalarAdapters, value.message)
        writer.name("commentId")
        IntAdapter.toJson(writer, customScalarAdapters, value.commentId)
    }
}
