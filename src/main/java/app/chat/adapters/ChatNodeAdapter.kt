package app.chat.adapters

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatNodeAdapter : b_2<Chat.MessageNode> {
    override fun b(reader: f_2, customScalarAdapters: k_2): Chat.MessageNode {
        var typename: String? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        val message = MessageAdapter2.b(reader, customScalarAdapters)

        // typename!! throws NullPointerException when the object had no "__typename" field.
        return Chat.MessageNode(
                typename = typename!!,
                message = message
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: Chat.MessageNode,
    ) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.typename)
        // Message fields go into the same object right after "__typename", with no key of their
        // own, matching the rewind-and-reread in b.
        MessageAdapter2.a(writer, customScalarAdapters, value.message)
    }

    val RESPONSE_NAMES = listOf("__typename")
}
