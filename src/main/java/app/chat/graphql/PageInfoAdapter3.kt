package app.chat.graphql

import app.chat2.ChatsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object PageInfoAdapter3 : b_2<ChatsQuery.PageInfo> {
        val PAGE_INFO_FIELDS = listOf("hasNextPage", "hasPreviousPage")

        override fun b(reader: f_2, customScalarAdapters: k_2): ChatsQuery.PageInfo {
            var _hasNextPage: Boolean? = null
            var _hasPreviousPage: Boolean? = null
            while (true) {
                // Indexes 0 and 1 follow the order of PAGE_INFO_FIELDS. Reordering that list
                // without these branches would swap the two flags.
                when (reader.F0(PAGE_INFO_FIELDS)) {
                    0 -> _hasNextPage = d_2.l.b(reader, customScalarAdapters)
                    1 -> _hasPreviousPage = d_2.l.b(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Either flag is null if its key never appeared in the object.
            return ChatsQuery.PageInfo(
                    hasNextPage = _hasNextPage,
                    hasPreviousPage = _hasPreviousPage
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: ChatsQuery.PageInfo) {
            writer.W("hasNextPage")
            d_2.l.a(writer, customScalarAdapters, value.hasNextPage)
            writer.W("hasPreviousPage")
            d_2.l.a(writer, customScalarAdapters, value.hasPreviousPage)
        }
}
