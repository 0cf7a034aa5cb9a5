package app.chat.graphql

import app.chat2.ChatQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatEdgeAdapter: b_2<ChatQuery.MyChannelEdge> {
    /**
     * Branch numbers follow this order: 0 is node, 1 is cursor, 2 is status.
     */
    val RESPONSE_NAMES = listOf("node", "cursor", "status")

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ChatQuery.MyChannelEdge
    ) {
        writeChatEdge(writer, customScalarAdapters, value)
    }

    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): ChatQuery.MyChannelEdge {
        // All three start null. An edge missing node, cursor or status still builds, with that
        // field left null.
        var __node: ChatQuery.MyChannelNode? = null
        var __cursor: String? = null
        var __status: String? = null

        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> __node = d_2.b(d_2.c(ChannelConnectionNodeAdapter, true))
                        .b(reader, customScalarAdapters)
                1 -> __cursor = d_2.i.b(reader, customScalarAdapters)
                2 -> __status = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }

        // These are positional arguments and must stay in node, cursor, status order to match the
        // constructor.
        return ChatQuery.MyChannelEdge(__node, __cursor, __status)
    }

    /**
     * node is wrapped with true both here and when reading, unlike cursor and status.
     */
    fun writeChatEdge(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ChatQuery.MyChannelEdge
    ) {
        writer.W("node")
        d_2.b(d_2.c(ChannelConnectionNodeAdapter, true)).a(writer, customScalarAdapters, value.node)

        writer.W("cursor")
        d_2.i.a(writer, customScalarAdapters, value.cursor)

        writer.W("status")
        d_2.i.a(writer, customScalarAdapters, value.status)
    }
}
