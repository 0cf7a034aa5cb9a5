package app.chat.graphql

import app.chat2.LeaveChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object LeaveChatAdapter : b_2<LeaveChatMutation.Data> {
        val RESPONSE_FIELDS = listOf("leaveChat")

        override fun b(reader: f_2, customScalarAdapters: k_2): LeaveChatMutation.Data {
            var _leaveChat: LeaveChatMutation.LeaveChat? = null
            while (true) {
                // The loop stops at the first key not in RESPONSE_FIELDS. A missing "leaveChat"
                // yields null.
                when (reader.F0(RESPONSE_FIELDS)) {
                    0 -> _leaveChat = d_2.b(d_2.d(ChatDataAdapter4, false, 1, null)).b(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LeaveChatMutation.Data(
                    leaveChat = _leaveChat
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: LeaveChatMutation.Data) {
            writer.W("leaveChat")
            // Mirrors the read with the same ChatDataAdapter4 chain, so output reads back the same
            // way.
            d_2.b(d_2.d(ChatDataAdapter4, false, 1, null)).a(writer, customScalarAdapters, value.leaveChat)
        }
}
