package app.graphql.adapters

import app.chat.input.DeleteMessageInput
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for DeleteMessageInput. Reading always throws IllegalStateException.
 */
object IdOnlyAdapter : b_2<DeleteMessageInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): DeleteMessageInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: DeleteMessageInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: DeleteMessageInput,
    ) {
        // The single id field is always written, key first.
        writer.W("id")
        d_2.a.a(writer, customScalarAdapters, value.id)
    }
}
