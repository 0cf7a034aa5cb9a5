package app.comments.adapters

import app.comments.EntityComments
import app.types.EntityTypeAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Serializes query variables only.
 */
object EntityCommentsVariablesAdapter : b_2<EntityComments> {
    override fun b(reader: f_2, customScalarAdapters: k_2): EntityComments {
        // Always throws: this type is only ever written, never read.
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: EntityComments) {
        writer.W("entityId")
        d_2.b.a(writer, customScalarAdapters, value.entityId)
        writer.W("entityType")
        EntityTypeAdapter.a(writer, customScalarAdapters, value.entityType)
        writer.W("page")
        d_2.b.a(writer, customScalarAdapters, value.page)
        // When perPage is not y_2.c_2 the key is left out entirely, not written as null.
        if (value.perPage is y_2.c_2) {
            writer.W("perPage")
            d_2.e(d_2.k).d(writer, customScalarAdapters, value.perPage)
        }
    }
}
