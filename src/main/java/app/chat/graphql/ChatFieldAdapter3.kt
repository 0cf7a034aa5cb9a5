package app.chat.graphql

import app.chat2.ToggleChatMuteMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Maps the toggleChatMute payload. Its single chat field goes to TypedNodeAdapter2 with the same
 * arguments on read and write.
 */
object ChatFieldAdapter3 : b_2<ToggleChatMuteMutation.ToggleChatMute> {
    val RESPONSE_NAMES = listOf("chat")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): ToggleChatMuteMutation.ToggleChatMute {
        // Null when the chat key never appears.
        var _chat: ToggleChatMuteMutation.Chat? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _chat = d_2.b(d_2.c(TypedNodeAdapter2, true)).b(reader, customScalarAdapters)
                else -> break
            }
        }
        return ToggleChatMuteMutation.ToggleChatMute(_chat)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ToggleChatMuteMutation.ToggleChatMute
    ) {
        writer.W("chat")
        d_2.b(
            d_2.c(
                TypedNodeAdapter2,
                true
            )
        ).a(writer, customScalarAdapters, value.chat)
    }

}
