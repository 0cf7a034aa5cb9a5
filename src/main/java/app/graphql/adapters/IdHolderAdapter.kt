package app.graphql.adapters

import app.chat.input.IdHolderInput
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for IdHolderInput. Reading always throws IllegalStateException.
 */
object IdHolderAdapter : b_2<IdHolderInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): IdHolderInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: IdHolderInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: IdHolderInput,
    ) {
        // The single id field is always written, key first.
        writer.W("id")
        d_2.a.a(writer, customScalarAdapters, value.id)
    }
}
