package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.ToggleChatMuteMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object TypedNodeAdapter2 :
    b_2<ToggleChatMuteMutation.Chat> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): ToggleChatMuteMutation.Chat {
        // Must be filled before the rewind. If __typename never appears, the !! below throws
        // NullPointerException.
        var _typename: String? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read again from the same object
        reader.rewind()
        val chat = ChannelAdapter.b(reader, customScalarAdapters)
        return ToggleChatMuteMutation.Chat(
            _typename!!,
            chat
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ToggleChatMuteMutation.Chat
    ) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.typename)
        // ChannelAdapter writes its fields right after __typename with no key of their own. This
        // mirrors the rewind-and-reread in b.
        ChannelAdapter.let {
            val value = value.chat
            it.a(writer, customScalarAdapters, value)
        }
    }
}
