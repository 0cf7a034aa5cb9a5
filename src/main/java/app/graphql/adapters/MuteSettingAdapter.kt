package app.graphql.adapters

import app.chat.input.MuteChatInput
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for MuteChatInput. Reading always throws IllegalStateException.
 */
object MuteSettingAdapter : b_2<MuteChatInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): MuteChatInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MuteChatInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MuteChatInput,
    ) {
        // id and mute are both always written, each key just before its value.
        writer.W("id")
        d_2.a.a(writer, customScalarAdapters, value.id)
        writer.W("mute")
        d_2.f.a(writer, customScalarAdapters, value.mute)
    }
}
