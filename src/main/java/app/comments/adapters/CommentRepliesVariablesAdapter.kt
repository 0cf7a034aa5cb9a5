package app.comments.adapters

import app.comments.EntityCommentReplies
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Serializes query variables only; reading always throws.
 */
object CommentRepliesVariablesAdapter : b_2<EntityCommentReplies> {
    override fun b(reader: f_2, customScalarAdapters: k_2): EntityCommentReplies {
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: EntityCommentReplies) {
        writer.W("parentCommentId")
        d_2.b.a(writer, customScalarAdapters, value.parentCommentId)
        writer.W("page")
        d_2.b.a(writer, customScalarAdapters, value.page)
        // When perPage is not y_2.c_2 the key is left out entirely, not written as null.
        if (value.perPage is y_2.c_2) {
            writer.W("perPage")
            d_2.e(d_2.k).d(writer, customScalarAdapters, value.perPage)
        }
    }
}
