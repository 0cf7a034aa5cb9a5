package app.chat.graphql

import app.chat2.MembersAfterQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object PageInfoFlagsAdapter :
    b_2<MembersAfterQuery.PageInfo> {
    /**
     * Branch 0 is hasNextPage and branch 1 is hasPreviousPage. Swapping the list entries without
     * the branches would swap the flags.
     */
    val RESPONSE_NAMES = listOf("hasNextPage", "hasPreviousPage")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): MembersAfterQuery.PageInfo {
        // A flag that is absent stays null rather than false, so an unknown state stays distinct
        // from false.
        var _hasNextPage: Boolean? = null
        var _hasPreviousPage: Boolean? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _hasNextPage = d_2.l.b(reader, customScalarAdapters)
                1 -> _hasPreviousPage = d_2.l.b(reader, customScalarAdapters)
                else -> break
            }
        }
        return MembersAfterQuery.PageInfo(_hasNextPage, _hasPreviousPage)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MembersAfterQuery.PageInfo
    ) {
        writer.W("hasNextPage")
        d_2.l.a(writer, customScalarAdapters, value.hasNextPage)
        writer.W("hasPreviousPage")
        d_2.l.a(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
