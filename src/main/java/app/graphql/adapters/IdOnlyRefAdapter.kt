package app.graphql.adapters

import app.chat.input.IdOnlyRefInput
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for IdOnlyRefInput. Reading always throws IllegalStateException.
 */
object IdOnlyRefAdapter : b_2<IdOnlyRefInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): IdOnlyRefInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: IdOnlyRefInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: IdOnlyRefInput,
    ) {
        // The single id field is always written, key first.
        writer.W("id")
        d_2.a.a(writer, customScalarAdapters, value.id)
    }
}
