/*
 * Parses and writes the data returned by the create-comment mutation. Its single field
 * createEntityComment is handed to CreatedCommentAdapter, wrapped by obj(true) so that the child
 * gets a buffered object it can rewind.
 */
package app.comments.adapters

import app.comments.CreateCommentMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object CreateEntityCommentAdapter : Adapter<CreateCommentMutation.Data> {
    val RESPONSE_NAMES = listOf(
        "createEntityComment",
    )
    /**
     * The index from selectName is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateCommentMutation.Data {
        var _createEntityComment: CreateCommentMutation.CreateEntityComment? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A repeated createEntityComment key would match index 0 again and overwrite the
                // earlier value, so the last one wins.
                0 -> _createEntityComment = CreatedCommentAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // A missing createEntityComment key leaves the variable null, so !! throws
        // NullPointerException instead of building a Data with no comment.
        return CreateCommentMutation.Data(
            createEntityComment = _createEntityComment!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateCommentMutation.Data) {
        writer.name("createEntityComment")
        CreatedCommentAdapter.obj(true).toJson(writer, customScalarAdapters, value.createEntityComment)
    }
}
