package app.chat.graphql

import app.chat2.JoinRequestCountQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Reads and writes JoinRequestCountQuery.Data and hands the nested joinRequests object to
 * UnreadCountsAdapter.
 */
object JoinRequestsAdapter :
    b_2<JoinRequestCountQuery.Data> {
    val RESPONSE_NAMES = listOf("joinRequests")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): JoinRequestCountQuery.Data {
        // Stays null if branch 0 is never reached, and Data is then built with a null
        // joinRequests.
        var _joinRequests: JoinRequestCountQuery.JoinRequests? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _joinRequests = d_2.b(
                    d_2.d(
                        UnreadCountsAdapter,
                        false,
                        1,
                        null
                    )
                ).b(reader, customScalarAdapters)
                else -> break
            }
        }
        return JoinRequestCountQuery.Data(_joinRequests)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: JoinRequestCountQuery.Data
    ) {
        // The key must match the only entry in RESPONSE_NAMES, or b cannot read this output back.
        writer.W("joinRequests")
        d_2.b(
            d_2.d(
                UnreadCountsAdapter,
                false,
                1,
                null
            )
        ).a(writer, customScalarAdapters, value.joinRequests)
    }
}
