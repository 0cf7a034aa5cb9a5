package app.comments.adapters

import app.comments.UpdateComment
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UpdateCommentDataAdapter : b_2<UpdateComment.Data> {
    val RESPONSE_NAMES = listOf(
        "updateComment",
    )
    /**
     * The index from F0 is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun b(reader: f_2, customScalarAdapters: k_2): UpdateComment.Data {
        var _updateComment: UpdateComment.UpdateComment? = null

        loop@ while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _updateComment = d_2.c(UpdatedCommentAdapter, true).b(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Throws NullPointerException if updateComment was absent.
        return UpdateComment.Data(
            updateComment = _updateComment!!
        )
    }

    /**
     * The field name must be written before its value.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: UpdateComment.Data) {
        writer.W("updateComment")
        d_2.c(UpdatedCommentAdapter, true).a(writer, customScalarAdapters, value.updateComment)
    }
}
