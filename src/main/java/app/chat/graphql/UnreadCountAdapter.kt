package app.chat.graphql

import app.chat2.ChatCountQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UnreadCountAdapter : b_2<ChatCountQuery.UnreadChats> {
        val TOTAL_COUNT_FIELDS = listOf("totalCount")

        override fun b(reader: f_2, customScalarAdapters: k_2): ChatCountQuery.UnreadChats {
            // totalCount stays null when the key never arrives. Nothing here defaults it to zero.
            var _totalCount: Int? = null
            while (true) {
                when (reader.F0(TOTAL_COUNT_FIELDS)) {
                    0 -> _totalCount = d_2.k.b(reader, customScalarAdapters)
                    else -> break
                }
            }
            return ChatCountQuery.UnreadChats(
                    totalCount = _totalCount
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: ChatCountQuery.UnreadChats) {
            writer.W("totalCount")
            // The key is written even when totalCount is null.
            d_2.k.a(writer, customScalarAdapters, value.totalCount)
        }
}
