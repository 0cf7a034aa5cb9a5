package app.chat.graphql

import app.chat2.MembersAfterQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object PageEdgeAdapter :
    b_2<MembersAfterQuery.Edge> {
    /**
     * Branch numbers in b follow this order: 0 is node, 1 is cursor, 2 is status. Reordering the
     * list means renumbering the branches.
     */
    val RESPONSE_NAMES = listOf("node", "cursor", "status")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): MembersAfterQuery.Edge {
        // Each field stays null if its branch is never hit, so a missing key gives a null in Edge
        // rather than an error.
        var _node: MembersAfterQuery.Node? = null
        var _cursor: String? = null
        var _status: String? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _node = d_2.b(
                    d_2.c(
                        EdgeNodeAdapter,
                        true
                    )
                ).b(reader, customScalarAdapters)
                1 -> _cursor = d_2.i.b(reader, customScalarAdapters)
                2 -> _status = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        return MembersAfterQuery.Edge(_node, _cursor, _status)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MembersAfterQuery.Edge
    ) {
        // Keys are written in the same order as RESPONSE_NAMES.
        writer.W("node")
        d_2.b(
            d_2.c(
                EdgeNodeAdapter,
                true
            )
        ).a(writer, customScalarAdapters, value.node)
        writer.W("cursor")
        d_2.i.a(writer, customScalarAdapters, value.cursor)
        writer.W("status")
        d_2.i.a(writer, customScalarAdapters, value.status)
    }
}
