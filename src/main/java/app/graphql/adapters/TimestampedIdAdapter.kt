package app.graphql.adapters

import app.chat.input.MarkChatInput
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for MarkChatInput. Reading always throws IllegalStateException.
 */
object TimestampedIdAdapter : b_2<MarkChatInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): MarkChatInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MarkChatInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(writer: g_2, customScalarAdapters: k_2, value: MarkChatInput) {
        writer.W("id")
        d_2.a.a(writer, customScalarAdapters, value.id)
        // Both fields are always written: id first, then timestamp.
        writer.W("timestamp")
        d_2.g.a(writer, customScalarAdapters, value.timestamp)
    }
}
