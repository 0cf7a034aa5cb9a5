package app.chat.adapters

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object OwnerNodeAdapter : b_2<Chat.Node> {

    override fun b(reader: f_2, customScalarAdapters: k_2): Chat.Node {
        var typename: String? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        val channel = UserAdapter.b(reader, customScalarAdapters)

        // typename!! throws NullPointerException when the object had no "__typename" field.
        return Chat.Node(
            typename!!,
            channel
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: Chat.Node,
    ) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.typename)
        // Channel fields share this object after "__typename", with no key of their own, matching
        // the rewind-and-reread in b.
        UserAdapter.a(writer, customScalarAdapters, value.channel)
    }

    val RESPONSE_NAMES = listOf("__typename")
}
