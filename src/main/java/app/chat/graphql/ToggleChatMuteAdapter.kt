package app.chat.graphql

import app.chat2.ToggleChatMuteMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Top-level Data for ToggleChatMuteMutation. The toggleChatMute object goes to ChatFieldAdapter3,
 * which in turn uses TypedNodeAdapter2 for chat.
 */
object ToggleChatMuteAdapter :
    b_2<ToggleChatMuteMutation.Data> {
    val RESPONSE_NAMES = listOf("toggleChatMute")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): ToggleChatMuteMutation.Data {
        // Stays null unless branch 0 is reached. A missing key raises no error.
        var _toggleChatMute: ToggleChatMuteMutation.ToggleChatMute? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _toggleChatMute = d_2.b(
                    d_2.d(
                        ChatFieldAdapter3,
                        false,
                        1,
                        null
                    )
                ).b(reader, customScalarAdapters)
                else -> break
            }
        }
        return ToggleChatMuteMutation.Data(_toggleChatMute)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ToggleChatMuteMutation.Data
    ) {
        writer.W("toggleChatMute")
        d_2.b(
            d_2.d(
                ChatFieldAdapter3,
                false,
                1,
                null
            )
        ).a(writer, customScalarAdapters, value.toggleChatMute)
    }
}
