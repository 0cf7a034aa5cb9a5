package app.comments.adapters

import app.comments.CreateComment
import app.types.EntityTypeAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Serializes mutation variables only; reading always throws.
 */
object CreateEntityCommentVariablesAdapter : b_2<CreateComment> {
    override fun b(reader: f_2, customScalarAdapters: k_2): CreateComment {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * The first four fields are always written.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: CreateComment) {
        writer.W("message")
        d_2.a.a(writer, customScalarAdapters, value.message)
        writer.W("entityId")
        d_2.b.a(writer, customScalarAdapters, value.entityId)
        writer.W("entityType")
        EntityTypeAdapter.a(writer, customScalarAdapters, value.entityType)
        writer.W("channelId")
        d_2.b.a(writer, customScalarAdapters, value.channelId)
        // When parentCommentId is not y_2.c_2 the key is left out entirely, not written as null.
        if (value.parentCommentId is y_2.c_2) {
            writer.W("parentCommentId")
            d_2.e(d_2.k).d(writer, customScalarAdapters, value.parentCommentId)
        }
    }
}
