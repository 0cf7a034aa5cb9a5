package app.chat.graphql

import app.chat2.UpdateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatDataAdapter3 : b_2<UpdateChatMutation.UpdateChat> {
        val RESPONSE_FIELDS = listOf("chat")

        override fun b(reader: f_2, customScalarAdapters: k_2): UpdateChatMutation.UpdateChat {
            var _chat: UpdateChatMutation.Chat? = null
            // Reads keys until F0 returns an index outside RESPONSE_FIELDS. A missing "chat" key
            // leaves chat null rather than failing.
            while (true) {
                when (reader.F0(RESPONSE_FIELDS)) {
                    0 -> _chat = d_2.b(d_2.c(ChannelFragmentAdapter, true)).b(reader, customScalarAdapters)
                    else -> break
                }
            }
            return UpdateChatMutation.UpdateChat(
                    chat = _chat
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: UpdateChatMutation.UpdateChat) {
            // Writes the same "chat" key and adapter chain as the read, so output reads back the
            // same way.
            writer.W("chat")
            d_2.b(d_2.c(ChannelFragmentAdapter, true)).a(writer, customScalarAdapters, value.chat)
        }
}
