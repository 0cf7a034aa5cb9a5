package app.chat.graphql

import app.chat2.ChatsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

object MessageFilterInputAdapter : b_2<ChatsQuery> {
    /**
     * Only writes ChatsQuery variables. Reading always throws.
     */
    override fun b(reader: f_2, customScalarAdapters: k_2): ChatsQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: ChatsQuery) {
        // Every search and paging key is written only when its value is a y_2.c_2. Unset ones are
        // omitted rather than sent.
        if (value.q is y_2.c_2) {
            writer.W("q")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.q)
        }
        if (value.after is y_2.c_2) {
            writer.W("after")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.after)
        }
        if (value.before is y_2.c_2) {
            writer.W("before")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.before)
        }
        if (value.first is y_2.c_2) {
            writer.W("first")
            d_2.e(d_2.k).d(writer, customScalarAdapters, value.first)
        }
        if (value.last is y_2.c_2) {
            writer.W("last")
            d_2.e(d_2.k).d(writer, customScalarAdapters, value.last)
        }
    }
}
