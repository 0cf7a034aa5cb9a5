/*
 * Parses and writes the query's top-level data, whose single field commentReplies is handed to
 * CommentReplyAdapter. The child adapter is wrapped by obj(true), which gives it the whole reply
 * object in buffered form so that the rewind() inside CommentReplyAdapter can read it a second
 * time.
 */
package app.comments.adapters

import app.comments.RepliesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object CommentRepliesAdapter : Adapter<RepliesQuery.Data> {
    val RESPONSE_NAMES = listOf(
        "commentReplies",
    )
    /**
     * The index from selectName is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RepliesQuery.Data {
        var _commentReplies: RepliesQuery.CommentReplies? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _commentReplies = CommentReplyAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // If the response had no commentReplies key, the variable is still null here and !! throws
        // NullPointerException rather than returning partial data.
        return RepliesQuery.Data(
            commentReplies = _commentReplies!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RepliesQuery.Data) {
        writer.name("commentReplies")
        CommentReplyAdapter.obj(true).toJson(writer, customScalarAdapters, value.commentReplies)
    }
}
