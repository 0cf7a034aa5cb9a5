package app.chat.adapters

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Maps Chat.Messages to and from its "pageInfo" and "edges" fields. Either field may be absent or
 * null.
 */
object ConnectionAdapter2 : b_2<Chat.Messages> {
    val RESPONSE_NAMES = listOf("pageInfo", "edges")

    override fun b(reader: f_2, customScalarAdapters: k_2):
            Chat.Messages {
        var _pageInfo: Chat.MessagesPageInfo? = null
        var edges: List<Chat.MessagesEdge?>? = null
        while (true) {
            // Branch numbers are positions in RESPONSE_NAMES, so reordering that list means
            // renumbering these branches.
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _pageInfo =
                    d_2.b(d_2.d(ConnectionPageInfoAdapter, false)).b(reader, customScalarAdapters)
                1 -> edges =
                    d_2.b(
                        d_2.a(d_2.b(d_2.d(CursorEdgeAdapter, false)))
                    ).b(reader, customScalarAdapters)
                else -> break
            }
        }
        // Any field not met before the loop ends stays null.
        return Chat.Messages(_pageInfo, edges)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: Chat.Messages,
    ) {
        writer.W("pageInfo")
        d_2.b(d_2.d(ConnectionPageInfoAdapter, false))
            .a(writer, customScalarAdapters, value.pageInfo)

        writer.W("edges")
        d_2.b(
            d_2.a(
                d_2.b(d_2.d(CursorEdgeAdapter, false))
            )
        ).a(writer, customScalarAdapters, value.edges)
    }
}
