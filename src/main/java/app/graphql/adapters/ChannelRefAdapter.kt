package app.graphql.adapters

import app.chat.input.AddModeratorInput
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for AddModeratorInput. Reading always throws IllegalStateException.
 */
object ChannelRefAdapter : b_2<AddModeratorInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): AddModeratorInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: AddModeratorInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(writer: g_2, customScalarAdapters: k_2, value: AddModeratorInput) {
        // chatId and channelId are both always written, each key just before its value.
        writer.W("chatId")
        d_2.a.a(writer, customScalarAdapters, value.chatId)
        writer.W("channelId")
        d_2.a.a(writer, customScalarAdapters, value.channelId)
    }
}
