package app.chat.graphql

import app.graphql.adapters.IdAdapter
import app.chat2.DeclineJoinRequestMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Only serialises the mutation's variables. Reading always throws IllegalStateException.
 */
object ChatInputAdapter : b_2<DeclineJoinRequestMutation> {

    override fun b(reader: f_2, customScalarAdapters: k_2): DeclineJoinRequestMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(
            writer: g_2,
            customScalarAdapters: k_2,
            value: DeclineJoinRequestMutation
    ) {
        writeChatInput(writer, customScalarAdapters, value)
    }

    fun writeChatInput(
            writer: g_2,
            customScalarAdapters: k_2,
            value: DeclineJoinRequestMutation
    ) {
        // input is written unconditionally, with no check that it was set.
        writer.W("input")
        d_2.c(IdAdapter, false).a(writer, customScalarAdapters, value.input)
    }
}
