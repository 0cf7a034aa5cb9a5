package app.comments.adapters

import app.comments.EntityCommentReplies
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object CommentRepliesAdapter : b_2<EntityCommentReplies.Data> {
    val RESPONSE_NAMES = listOf(
        "commentReplies",
    )
    /**
     * The index from F0 is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun b(reader: f_2, customScalarAdapters: k_2): EntityCommentReplies.Data {
        var _commentReplies: EntityCommentReplies.CommentReplies? = null

        loop@ while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _commentReplies = d_2.c(CommentReplyAdapter, true).b(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Throws NullPointerException if commentReplies was absent.
        return EntityCommentReplies.Data(
            commentReplies = _commentReplies!!
        )
    }

    /**
     * The field name must be written before its value.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: EntityCommentReplies.Data) {
        writer.W("commentReplies")
        d_2.c(CommentReplyAdapter, true).a(writer, customScalarAdapters, value.commentReplies)
    }
}
