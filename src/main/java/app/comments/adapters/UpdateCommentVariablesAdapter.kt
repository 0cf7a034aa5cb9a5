package app.comments.adapters

import app.comments.UpdateComment
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Serializes mutation variables only; reading always throws.
 */
object UpdateCommentVariablesAdapter : b_2<UpdateComment> {
    override fun b(reader: f_2, customScalarAdapters: k_2): UpdateComment {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Both fields are always written; none is optional.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: UpdateComment) {
        writer.W("message")
        d_2.a.a(writer, customScalarAdapters, value.message)
        writer.W("commentId")
        d_2.b.a(writer, customScalarAdapters, value.commentId)
    }
}
