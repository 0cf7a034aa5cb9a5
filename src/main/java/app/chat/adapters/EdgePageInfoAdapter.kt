package app.chat.adapters

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Both flags are nullable. A flag missing from the input stays null rather than becoming false.
 */
object EdgePageInfoAdapter : b_2<Chat.PageInfo> {
    override fun b(reader: f_2, customScalarAdapters: k_2): Chat.PageInfo {
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        while (true) {
            // Index 0 is "hasNextPage" and index 1 is "hasPreviousPage", matching RESPONSE_NAMES
            // order.
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> hasNextPage = d_2.l.b(reader, customScalarAdapters)
                1 -> hasPreviousPage = d_2.l.b(reader, customScalarAdapters)
                else -> break
            }
        }
        return Chat.PageInfo(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: Chat.PageInfo,
    ) {
        // The write order follows RESPONSE_NAMES.
        writer.W("hasNextPage")
        d_2.l.a(writer, customScalarAdapters, value.hasNextPage)

        writer.W("hasPreviousPage")
        d_2.l.a(writer, customScalarAdapters, value.hasPreviousPage)
    }

    val RESPONSE_NAMES = listOf("hasNextPage", "hasPreviousPage")
}
