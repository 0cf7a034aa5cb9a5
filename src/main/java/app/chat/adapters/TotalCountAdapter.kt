package app.chat.adapters

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Handles the single nullable "totalCount" field. If it is absent, the result holds null.
 */
object TotalCountAdapter : b_2<Chat.ModeratorCount> {
    override fun b(reader: f_2, customScalarAdapters: k_2): Chat.ModeratorCount {
        var totalCount: Int? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                // Branch 0 relies on "totalCount" being the first entry of RESPONSE_NAMES.
                0 -> totalCount = d_2.k.b(reader, customScalarAdapters)
                else -> break
            }
        }
        return Chat.ModeratorCount(
            totalCount = totalCount
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: Chat.ModeratorCount,
    ) {
        writer.W("totalCount")
        d_2.k.a(writer, customScalarAdapters, value.totalCount)
    }

    val RESPONSE_NAMES = listOf("totalCount")
}
