/*
 * Converts the updateComment object of the update-comment mutation to and from
 * UpdateCommentMutation.UpdateComment. Reading makes two passes over one buffered object, supplied
 * by the parent's obj(true). The first pass scans for __typename; the reader is then rewound, and
 * CoubCommentAdapter reads the whole object. Writing puts __typename first, then lets
 * CoubCommentAdapter add its fields.
 */
package app.comments.adapters

import app.comments.UpdateCommentMutation
import coub.comments.CoubCommentAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads __typename itself, then hands the same object to CoubCommentAdapter for the rest.
 */
object UpdatedCommentAdapter : Adapter<UpdateCommentMutation.UpdateComment> {
    val RESPONSE_NAMES = listOf(
        "__typename",
    )
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateCommentMutation.UpdateComment {
        var _typename: String? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // the fragment adapter reads the same object again from its start
        reader.rewind()
        val commentFields = CoubCommentAdapter.fromJson(reader, customScalarAdapters)
        // An object without a __typename key leaves _typename null, so !! throws
        // NullPointerException here.
        return UpdateCommentMutation.UpdateComment(
            __typename = _typename!!,
            commentFields
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateCommentMutation.UpdateComment) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // No object is opened or closed here, because the enclosing obj(true) wraps both writes in
        // a single object.
        CoubCommentAdapter.toJson(writer, customScalarAdapters, value.coubComment)
    }
}
