package coub.comments

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object CommentDataAdapter : b_2<CommentData> {
    val RESPONSE_NAMES = listOf("meta", "comments")

    override fun b(reader: f_2, customScalarAdapters: k_2): CommentData {
        var meta: CommentData.Meta? = null
        var comments: List<CommentData.Comment>? = null

        while (true){
            when (reader.F0(RESPONSE_NAMES)){
                0 -> meta = d_2.c(MetaAdapter).b(reader, customScalarAdapters)
                // Uses the same wrapping as a(), so a written list reads back the same way.
                1 -> comments = d_2.a(d_2.c(CommentAdapter, true)).b(reader, customScalarAdapters)
                else -> break
            }
        }
        // Throws if either meta or comments was never read.
        return CommentData(meta!!, comments!!)
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: CommentData) {
        // Keys are written in RESPONSE_NAMES order.
        writer.W("meta")
        d_2.c(MetaAdapter).a(writer, customScalarAdapters, value.meta)
        writer.W("comments")
        d_2.a(d_2.c(CommentAdapter, true)).d(writer, customScalarAdapters, value.comments)
    }

}
