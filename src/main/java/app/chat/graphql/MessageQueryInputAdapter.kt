package app.chat.graphql

import app.chat2.MembersBeforeQuery
import app.graphql.adapters.ChannelStatusAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Writes the MembersBeforeQuery variables. It only supports writing, so reading always throws.
 */
object MessageQueryInputAdapter : b_2<MembersBeforeQuery> {
        override fun b(reader: f_2, customScalarAdapters: k_2): MembersBeforeQuery {
            throw IllegalStateException("Input type used in output position")
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: MembersBeforeQuery) {
            // Each optional key is written only when its value is a y_2.c_2. Otherwise the key is
            // left out of the object entirely.
            if (value.permalink is y_2.c_2) {
                writer.W("permalink")
                d_2.e(d_2.i).d(writer, customScalarAdapters, value.permalink)
            }
            if (value.id is y_2.c_2) {
                writer.W("id")
                d_2.e(d_2.i).d(writer, customScalarAdapters, value.id)
            }
            // userChannelId has no such check, so it is always written.
            writer.W("userChannelId")
            d_2.a.a(writer, customScalarAdapters, value.userChannelId)
            if (value.before is y_2.c_2) {
                writer.W("before")
                d_2.e(d_2.i).d(writer, customScalarAdapters, value.before)
            }
            if (value.filter is y_2.c_2) {
                writer.W("filter")
                d_2.e(d_2.b(d_2.d(ChannelStatusAdapter, false, 1, null))).d(writer, customScalarAdapters, value.filter)
            }
            if (value.last is y_2.c_2) {
                writer.W("last")
                d_2.e(d_2.k).d(writer, customScalarAdapters, value.last)
            }
        }
}
