package coub.comments

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object MetaAdapter : b_2<CommentData.Meta> {
    val RESPONSE_NAMES = listOf("page", "perPage")

    override fun b(reader: f_2, customScalarAdapters: k_2): CommentData.Meta {
        var page: Int? = null
        var perPage: Int? = null

        while (true){
            when(reader.F0(RESPONSE_NAMES)){
                0 -> page = d_2.b.b(reader, customScalarAdapters)
                1 -> perPage = d_2.b.b(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both values are required, so a missing key throws here instead of defaulting to zero.
        return CommentData.Meta(page!!, perPage!!)
    }

    /**
     * Writes both keys in the same order as RESPONSE_NAMES.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: CommentData.Meta) {
        writer.W("page")
        d_2.b.a(writer, customScalarAdapters, value.page)

        writer.W("perPage")
        d_2.b.a(writer, customScalarAdapters, value.perPage)
    }
}
