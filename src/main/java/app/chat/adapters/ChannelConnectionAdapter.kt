package app.chat.adapters

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Chat.MyChannels carries edges, pageInfo and totalCount, all nullable. A field missing from the
 * input leaves its value null.
 */
object ChannelConnectionAdapter : b_2<Chat.MyChannels> {
    override fun b(reader: f_2, customScalarAdapters: k_2): Chat.MyChannels {
        var edges: List<ChannelSummary?>? = null
        var pageInfo: Chat.MyChannelsPageInfo? = null
        var totalCount: Int? = null
        while (true) {
            // Branches 0, 1 and 2 match "edges", "pageInfo" and "totalCount" in RESPONSE_NAMES
            // order.
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> edges = d_2.b(d_2.a(d_2.b(d_2.d(EdgeAdapter, false)))).b(reader, customScalarAdapters)
                1 -> pageInfo = d_2.b(d_2.d(PageInfoAdapter, false)).b(reader, customScalarAdapters)
                2 -> totalCount = d_2.k.b(reader, customScalarAdapters)
                else -> break
            }
        }
        return Chat.MyChannels(
                edges = edges,
                pageInfo = pageInfo,
                totalCount = totalCount
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: Chat.MyChannels,
    ) {
        // Fields are written in the same order that RESPONSE_NAMES lists them.
        writer.W("edges")
        d_2.b(d_2.a(d_2.b(d_2.d(EdgeAdapter, false))))
                .a(writer, customScalarAdapters, value.edges)

        writer.W("pageInfo")
        d_2.b(d_2.d(PageInfoAdapter, false))
            .a(writer, customScalarAdapters, value.pageInfo)

        writer.W("totalCount")
        d_2.k.a(writer, customScalarAdapters, value.totalCount)
    }

    val RESPONSE_NAMES = listOf(
        "edges", "pageInfo", "totalCount"
    )
}
