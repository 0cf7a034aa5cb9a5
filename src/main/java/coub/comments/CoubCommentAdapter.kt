package coub.comments

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object CoubCommentAdapter : b_2<CoubComment> {
    /**
     * The order must match the branch indexes in b(), so reordering this list shifts which field
     * each key fills.
     */
    val RESPONSE_NAMES =
        listOf("id", "message", "hasChildren", "createdAt", "parentCommentId", "author", "isEdited", "isDeleted")

    override fun b(reader: f_2, customScalarAdapters: k_2): CoubComment {
        var id: Int? = null
        var message: String? = null
        var hasChildren: Boolean? = null
        var createdAt: Any? = null
        var parentCommentId: Int? = null
        var author: CoubComment.Author? = null
        var isEdited: Boolean? = null
        var isDeleted: Boolean? = null

        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> id = d_2.b.b(reader, customScalarAdapters)
                1 -> message = d_2.i.b(reader, customScalarAdapters)
                2 -> hasChildren = d_2.f.b(reader, customScalarAdapters)
                3 -> createdAt = d_2.g.b(reader, customScalarAdapters)
                4 -> parentCommentId = d_2.k.b(reader, customScalarAdapters)
                // author may be null, and the wrapping here matches a() so reading and writing
                // agree.
                5 -> author = d_2.b(d_2.c(AuthorAdapter)).b(reader, customScalarAdapters)
                6 -> isEdited = d_2.f.b(reader, customScalarAdapters)
                7 -> isDeleted = d_2.f.b(reader, customScalarAdapters)
                else -> break

            }
        }
        // Throws if id, hasChildren, createdAt, isEdited or isDeleted was never read; message,
        // parentCommentId and author stay null.
        return CoubComment(
            id!!,
            message,
            hasChildren!!,
            createdAt!!,
            parentCommentId,
            author,
            isEdited!!,
            isDeleted!!
        )
    }

    /**
     * Every key is always written in RESPONSE_NAMES order, nullable ones included.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: CoubComment) {
        writer.W("id")
        d_2.b.a(writer, customScalarAdapters, value.id)
        writer.W("message")
        d_2.i.a(writer, customScalarAdapters, value.message)
        writer.W("hasChildren")
        d_2.f.a(writer, customScalarAdapters, value.hasChildren)
        writer.W("createdAt")
        d_2.g.a(writer, customScalarAdapters, value.createdAt)
        writer.W("parentCommentId")
        d_2.k.a(writer, customScalarAdapters, value.parentCommentId)
        writer.W("author")
        d_2.b(d_2.c(AuthorAdapter)).a(writer, customScalarAdapters, value.author)
        writer.W("isEdited")
        d_2.f.a(writer, customScalarAdapters, value.isEdited)
        writer.W("isDeleted")
        d_2.f.a(writer, customScalarAdapters, value.isDeleted)
    }
}
