/*
 * Parses and writes the data returned by the update-comment mutation. Its single field
 * updateComment is passed to UpdatedCommentAdapter, wrapped by obj(true) so that the child
 * receives a buffered object it can rewind.
 */
package app.comments.adapters

import app.comments.UpdateCommentMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object UpdateCommentDataAdapter : Adapter<UpdateCommentMutation.Data> {
    val RESPONSE_NAMES = listOf(
        "updateComment",
    )
    /**
     * The index from selectName is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateCommentMutation.Data {
        var _updateComment: UpdateCommentMutation.UpdateComment? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A repeated updateComment key matches index 0 again and replaces the earlier
                // value, so the last one read is kept.
                0 -> _updateComment = UpdatedCommentAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // If updateComment never appeared, the variable is null and !! throws NullPointerException
        // instead of returning a Data without it.
        return UpdateCommentMutation.Data(
            updateComment = _updateComment!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateCommentMutation.Data) {
        writer.name("updateComment")
        UpdatedCommentAdapter.obj(true).toJson(writer, customScalarAdapters, value.updateComment)
    }
}
