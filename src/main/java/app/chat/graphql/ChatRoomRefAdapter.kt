package app.chat.graphql

import app.chat.adapters.MessageAdapter2
import app.chat2.ChatQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatRoomRefAdapter :
    b_2<ChatQuery.MessageNode> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): ChatQuery.MessageNode {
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
        val message = MessageAdapter2.b(reader, customScalarAdapters)
        return ChatQuery.MessageNode(
            _typename!!,
            message
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ChatQuery.MessageNode
    ) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.typename)
        // MessageAdapter2 writes its fields right after __typename with no key of their own. This
        // mirrors the rewind-and-reread in b.
        MessageAdapter2.let {
            val value = value.message
            it.a(writer, customScalarAdapters, value)
        }
    }
}
