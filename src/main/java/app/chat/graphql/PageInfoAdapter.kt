package app.chat.graphql

import app.chat2.MessagesQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object PageInfoAdapter: b_2<MessagesQuery.PageInfo> {
    val RESPONSE_NAMES = listOf("hasNextPage", "hasPreviousPage")

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MessagesQuery.PageInfo
    ) {
        writePageInfo(writer, customScalarAdapters, value)
    }

    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): MessagesQuery.PageInfo {
        // Both flags start null and stay null when their field is absent, so null here is not the
        // same as false.
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null

        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> hasNextPage = d_2.l.b(reader, customScalarAdapters)
                1 -> hasPreviousPage = d_2.l.b(reader, customScalarAdapters)
                else -> break
            }
        }

        // These are positional arguments, so hasNextPage must come before hasPreviousPage to match
        // the constructor.
        return MessagesQuery.PageInfo(hasNextPage, hasPreviousPage)
    }

    fun writePageInfo(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MessagesQuery.PageInfo
    ) {
        writer.W("hasNextPage")
        d_2.l.a(writer, customScalarAdapters, value.hasNextPage)

        writer.W("hasPreviousPage")
        d_2.l.a(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
