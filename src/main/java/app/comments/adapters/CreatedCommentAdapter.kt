package app.comments.adapters

import app.comments.CreateComment
import app.fragments.CommentFieldsAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Reads __typename itself, then hands the same object to CommentFieldsAdapter for the rest.
 */
object CreatedCommentAdapter : b_2<CreateComment.CreateEntityComment> {
    val RESPONSE_NAMES = listOf(
        "__typename",
    )
    override fun b(reader: f_2, customScalarAdapters: k_2): CreateComment.CreateEntityComment {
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
        val commentFields = CommentFieldsAdapter.b(reader, customScalarAdapters)
        // Throws NullPointerException if __typename was absent.
        return CreateComment.CreateEntityComment(
            __typename = _typename!!,
            commentFields
        )
    }

    /**
     * __typename comes first; the fragment's fields follow in the same object without a name of
     * their own.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: CreateComment.CreateEntityComment) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.__typename)
        CommentFieldsAdapter.a(writer, customScalarAdapters, value.commentFields)
    }
}
