package app.chat.graphql

import app.chat2.MessagesQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatHolderAdapter : b_2<MessagesQuery.Data> {
        val RESPONSE_FIELDS = listOf("chat")

        override fun b(reader: f_2, customScalarAdapters: k_2): MessagesQuery.Data {
            var _chat: MessagesQuery.Chat? = null
            while (true) {
                // The loop stops at the first key not in RESPONSE_FIELDS. A missing "chat" yields
                // null chat.
                when (reader.F0(RESPONSE_FIELDS)) {
                    0 -> _chat = d_2.b(d_2.d(MessagesConnectionAdapter, false, 1, null)).b(reader, customScalarAdapters)
                    else -> break
                }
            }
            return MessagesQuery.Data(
                    chat = _chat
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: MessagesQuery.Data) {
            writer.W("chat")
            // Mirrors the read with the same MessagesConnectionAdapter chain.
            d_2.b(d_2.d(MessagesConnectionAdapter, false, 1, null)).a(writer, customScalarAdapters, value.chat)
        }
}
