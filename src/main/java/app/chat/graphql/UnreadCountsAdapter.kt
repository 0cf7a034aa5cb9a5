package app.chat.graphql

import app.chat2.JoinRequestCountQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UnreadCountsAdapter :
    b_2<JoinRequestCountQuery.JoinRequests> {
    /**
     * Branch 0 reads unreadCount and branch 1 reads totalCount. Keep the branch numbers in step
     * with this order.
     */
    val RESPONSE_NAMES = listOf("unreadCount", "totalCount")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): JoinRequestCountQuery.JoinRequests {
        // A count that is absent stays null, so JoinRequests can hold null counts, which are
        // distinct from zero.
        var _unreadCount: Int? = null
        var _totalCount: Int? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _unreadCount = d_2.k.b(reader, customScalarAdapters)
                1 -> _totalCount = d_2.k.b(reader, customScalarAdapters)
                else -> break
            }
        }
        return JoinRequestCountQuery.JoinRequests(_unreadCount, _totalCount)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: JoinRequestCountQuery.JoinRequests
    ) {
        writer.W("unreadCount")
        d_2.k.a(writer, customScalarAdapters, value.unreadCount)
        writer.W("totalCount")
        d_2.k.a(writer, customScalarAdapters, value.totalCount)
    }
}
