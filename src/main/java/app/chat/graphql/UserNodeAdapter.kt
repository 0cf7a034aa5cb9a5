package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.CreateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UserNodeAdapter :
    b_2<CreateChatMutation.ChannelNode> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): CreateChatMutation.ChannelNode {
        // Must be filled before the rewind. If __typename is absent, the !! below throws
        // NullPointerException instead of building a node.
        var _typename: String? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read again from the same object
        reader.rewind()
        val channel = UserAdapter.b(reader, customScalarAdapters)
        return CreateChatMutation.ChannelNode(
            _typename!!,
            channel
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: CreateChatMutation.ChannelNode
    ) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.typename)
        // UserAdapter writes the channel fields right after __typename with no key of their own.
        // This mirrors the rewind in b.
        UserAdapter.let {
            val value = value.channel
            it.a(writer, customScalarAdapters, value)
        }
    }
}
