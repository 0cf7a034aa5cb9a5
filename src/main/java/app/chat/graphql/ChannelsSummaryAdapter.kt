package app.chat.graphql

import app.chat2.ChatCountQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelsSummaryAdapter : b_2<ChatCountQuery.Data> {
        val RESPONSE_FIELDS = listOf("unreadChats", "chats")

        override fun b(reader: f_2, customScalarAdapters: k_2): ChatCountQuery.Data {
            var _unreadChats: ChatCountQuery.UnreadChats? = null
            var _chats: ChatCountQuery.Chats? = null
            while (true) {
                when (reader.F0(RESPONSE_FIELDS)) {
                    // 0 is unreadChats and 1 is chats, following RESPONSE_FIELDS order. Both carry
                    // totalCount but build different types, hence separate adapters.
                    0 -> _unreadChats = d_2.b(d_2.d(UnreadCountAdapter, false, 1, null)).b(reader, customScalarAdapters)
                    1 -> _chats = d_2.b(d_2.d(TotalCountAdapter2, false, 1, null)).b(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Either part is null if its key never arrived.
            return ChatCountQuery.Data(
                    unreadChats = _unreadChats,
                    chats = _chats
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: ChatCountQuery.Data) {
            writer.W("unreadChats")
            // Keys are written in the same order as RESPONSE_FIELDS.
            d_2.b(d_2.d(UnreadCountAdapter, false, 1, null)).a(writer, customScalarAdapters, value.unreadChats)
            writer.W("chats")
            d_2.b(d_2.d(TotalCountAdapter2, false, 1, null)).a(writer, customScalarAdapters, value.chats)
        }
}
