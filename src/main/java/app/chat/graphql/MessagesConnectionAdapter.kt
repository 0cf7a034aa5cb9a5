package app.chat.graphql

import app.chat2.MessagesQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object MessagesConnectionAdapter : b_2<MessagesQuery.Chat> {
        val RESPONSE_FIELDS = listOf("messages")

        override fun b(reader: f_2, customScalarAdapters: k_2): MessagesQuery.Chat {
            var _messages: MessagesQuery.Messages? = null
            while (true) {
                when (reader.F0(RESPONSE_FIELDS)) {
                    // Each "messages" object is read by ConnectionAdapter2. If the key is absent,
                    // messages stays null.
                    0 -> _messages = d_2.b(d_2.d(ConnectionAdapter2, false, 1, null)).b(reader, customScalarAdapters)
                    else -> break
                }
            }
            return MessagesQuery.Chat(
                    messages = _messages
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: MessagesQuery.Chat) {
            writer.W("messages")
            // Uses the same adapter chain as the read, so written output reads back unchanged.
            d_2.b(d_2.d(ConnectionAdapter2, false, 1, null)).a(writer, customScalarAdapters, value.messages)
        }
}
