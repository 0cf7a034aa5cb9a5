/*
 * Parses and writes the comments query's top-level data, whose single field entityComments is
 * delegated to EntityCommentItemAdapter. That adapter is wrapped by obj(true), which hands it a
 * buffered object so that its rewind() can re-read the fields.
 */
package app.comments.adapters

import app.comments.CommentsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object EntityCommentsAdapter : Adapter<CommentsQuery.Data> {
    val RESPONSE_NAMES = listOf(
        "entityComments",
    )
    /**
     * The index from selectName is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CommentsQuery.Data {
        var _entityComments: CommentsQuery.EntityComments? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _entityComments = EntityCommentItemAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // When the response lacks an entityComments key, the variable is still null here and !!
        // throws NullPointerException.
        return CommentsQuery.Data(
            entityComments = _entityComments!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CommentsQuery.Data) {
        writer.name("entityComments")
        EntityCommentItemAdapter.obj(true).toJson(writer, customScalarAdapters, value.entityComments)
    }
}
