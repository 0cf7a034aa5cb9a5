package app.comments.adapters

import app.comments.EntityCommentReplies
import coub.comments.CommentDataAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Reads __typename itself, then hands the same object to CommentDataAdapter for the rest.
 */
object CommentReplyAdapter : b_2<EntityCommentReplies.CommentReplies> {
    val RESPONSE_NAMES = listOf(
        "__typename",
    )
    override fun b(reader: f_2, customScalarAdapters: k_2): EntityCommentReplies.CommentReplies {
        var _typename: String? = null

        // Only __typename is matched here; any other field ends the loop.
        loop@ while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _typename = d_2.a.b(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // the fragment adapter reads the same object again from its start
        reader.rewind()
        val commentData = CommentDataAdapter.b(reader, customScalarAdapters)
        // Throws NullPointerException if __typename was absent.
        return EntityCommentReplies.CommentReplies(
            __typename = _typename!!,
            commentData
        )
    }

    /**
     * __typename comes first; the fragment's fields follow in the same object without a name of
     * their own.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: EntityCommentReplies.CommentReplies) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.__typename)
        CommentDataAdapter.a(writer, customScalarAdapters, value.commentData)
    }
}
