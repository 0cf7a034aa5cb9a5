/*
 * Reads one reply object in two passes and joins the results into a RepliesQuery.CommentReplies.
 * The first pass picks out __typename; the reader is then rewound, and CommentDataAdapter reads
 * the whole object again. Writing mirrors this: __typename goes first, then CommentDataAdapter
 * adds its own fields into the same object. The parent reaches this adapter through obj(true),
 * whose buffering is what lets the rewind go back over the object.
 */
package app.comments.adapters

import app.comments.RepliesQuery
import coub.comments.CommentDataAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CommentReplyAdapter : Adapter<RepliesQuery.CommentReplies> {
    val RESPONSE_NAMES = listOf(
        "__typename",
    )
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RepliesQuery.CommentReplies {
        var _typename: String? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // the fragment adapter reads the same object again from its start
        reader.rewind()
        val commentData = CommentDataAdapter.fromJson(reader, customScalarAdapters)
        // A reply without a __typename key leaves _typename null, so !! throws
        // NullPointerException here.
        return RepliesQuery.CommentReplies(
            __typename = _typename!!,
            commentData
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RepliesQuery.CommentReplies) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        CommentDataAdapter.toJson(writer, customScalarAdapters, value.commentData)
    }
}
