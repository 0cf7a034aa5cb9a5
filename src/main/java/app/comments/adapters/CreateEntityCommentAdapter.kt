package app.comments.adapters

import app.comments.CreateComment
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object CreateEntityCommentAdapter : b_2<CreateComment.Data> {
    val RESPONSE_NAMES = listOf(
        "createEntityComment",
    )
    /**
     * The index from F0 is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun b(reader: f_2, customScalarAdapters: k_2): CreateComment.Data {
        var _createEntityComment: CreateComment.CreateEntityComment? = null

        loop@ while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _createEntityComment = d_2.c(CreatedCommentAdapter, true).b(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Throws NullPointerException if createEntityComment was absent.
        return CreateComment.Data(
            createEntityComment = _createEntityComment!!
        )
    }

    /**
     * The field name must be written before its value.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: CreateComment.Data) {
        writer.W("createEntityComment")
        d_2.c(CreatedCommentAdapter, true).a(writer, customScalarAdapters, value.createEntityComment)
    }
}
