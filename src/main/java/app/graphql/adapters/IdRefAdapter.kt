package app.graphql.adapters

import app.chat.input.IdRefInput
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for IdRefInput. Reading always throws IllegalStateException.
 */
object IdRefAdapter : b_2<IdRefInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): IdRefInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: IdRefInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: IdRefInput,
    ) {
        // The single id field is always written, key first.
        writer.W("id")
        d_2.a.a(writer, customScalarAdapters, value.id)
    }
}
