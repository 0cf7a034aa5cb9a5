package app.comments.adapters

import app.comments.EntityComments
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object EntityCommentsAdapter : b_2<EntityComments.Data> {
    val RESPONSE_NAMES = listOf(
        "entityComments",
    )
    /**
     * The index from F0 is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun b(reader: f_2, customScalarAdapters: k_2): EntityComments.Data {
        var _entityComments: EntityComments.EntityComments? = null

        loop@ while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _entityComments = d_2.c(EntityCommentItemAdapter, true).b(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Throws NullPointerException if the response had no entityComments field.
        return EntityComments.Data(
            entityComments = _entityComments!!
        )
    }

    /**
     * The field name must be written before its value.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: EntityComments.Data) {
        writer.W("entityComments")
        d_2.c(EntityCommentItemAdapter, true).a(writer, customScalarAdapters, value.entityComments)
    }
}
