package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.AddAdminMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ResultTypenameAdapter : b_2<AddAdminMutation.Chat> {
    val RESPONSE_NAMES = listOf(
        "__typename"
    )

    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): AddAdminMutation.Chat {
        var __typename: String? = null

        while (true) {
            when(reader.F0(RESPONSE_NAMES)) {
                0 -> __typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }

        // Not a concrete type
        reader.rewind()
        // After the rewind, ChannelAdapter reads the whole object again, __typename included. The
        // !! throws NullPointerException if the first pass found no __typename.
        return  ChannelAdapter.b(reader, customScalarAdapters).let {
            AddAdminMutation.Chat(__typename!!, it)
        }
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: AddAdminMutation.Chat
    ) {
        writeResultTypename(writer, customScalarAdapters, value)
    }

    /**
     * __typename is written ahead of the fields that ChannelAdapter writes into the same object.
     */
    fun writeResultTypename(
        writer: g_2,
        customScalarAdapters: k_2,
        value: AddAdminMutation.Chat
    ) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.typename)

        ChannelAdapter.a(writer, customScalarAdapters, value.chat)
    }
}
