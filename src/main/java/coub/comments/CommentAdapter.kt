/*
 * Reads and writes one element of the comments array as a flat JSON object that holds __typename
 * beside the comment fields. The typename goes into CommentData.Comment, and CoubCommentAdapter
 * handles the rest of the same object.
 */
package coub.comments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CommentAdapter : Adapter<CommentData.Comment> {
    val RESPONSE_NAMES = listOf("__typename")


    /**
     * The second pass depends on rewind(), which works only on a buffered reader. That is why
     * CommentDataAdapter wraps this adapter with obj(true).
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CommentData.Comment {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The comment fields live in the same object, so read it again from the start
        reader.rewind()
        val coubComment = CoubCommentAdapter.fromJson(reader, customScalarAdapters)
        // If the object has no __typename key, typename stays null and !! throws a
        // NullPointerException.
        return CommentData.Comment(typename!!, coubComment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CommentData.Comment) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        CoubCommentAdapter.toJson(writer, customScalarAdapters, value.coubComment)
    }
}
