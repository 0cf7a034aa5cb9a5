package app.chat.graphql

import app.graphql.adapters.CreatedAtFilterAdapter
import app.chat2.MessagesQuery
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

object ChannelQueryInputAdapter: b_2<MessagesQuery> {

    override fun b(reader: f_2, customScalarAdapters: k_2): MessagesQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: MessagesQuery) {
        writeChannelQueryInput(writer, customScalarAdapters, value)
    }

    /**
     * chatId, chatPermalink and filter are written only when they are y_2.c_2 instances and are
     * otherwise left out entirely. userChannelId is always written.
     */
    fun writeChannelQueryInput(writer: g_2, customScalarAdapters: k_2, value: MessagesQuery) {
        if (value.chatId is y_2.c_2) {
            writer.W("chatId")
            // The type argument in this cast is unchecked, so it relies on chatId holding a
            // String? value.
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.chatId as y_2.c_2<String?>)
        }
        if (value.chatPermalink is y_2.c_2) {
            writer.W("chatPermalink")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.chatPermalink as y_2.c_2<String?>)
        }
        writer.W("userChannelId")
        d_2.a.a(writer, customScalarAdapters, value.userChannelId)
        if (value.filter is y_2.c_2) {
            writer.W("filter")
            d_2.e(d_2.b(d_2.c(CreatedAtFilterAdapter, false))).d(writer, customScalarAdapters, value.filter)
        }
    }
}
