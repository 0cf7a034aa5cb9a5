package coub.comments

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object CommentAdapter : b_2<CommentData.Comment> {
    /**
     * Only __typename is read on this pass, and any result other than 0 stops the loop.
     */
    val RESPONSE_NAMES = listOf("__typename")


    override fun b(reader: f_2, customScalarAdapters: k_2): CommentData.Comment {
        var typename: String? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // The comment fields live in the same object, so read it again from the start
        reader.rewind()
        val coubComment = CoubCommentAdapter.b(reader, customScalarAdapters)
        // Throws if __typename never appeared before the rewind.
        return CommentData.Comment(typename!!, coubComment)
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: CommentData.Comment) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.__typename)
        // No key is written for coubComment, so its fields go flat into this object, matching the
        // rewind read.
        CoubCommentAdapter.a(writer, customScalarAdapters, value.coubComment)
    }
}
