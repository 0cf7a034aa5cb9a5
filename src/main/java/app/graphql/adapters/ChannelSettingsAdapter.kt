package app.graphql.adapters

import app.chat.input.UpdateChatInput
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for UpdateChatInput. Reading always throws IllegalStateException.
 */
object ChannelSettingsAdapter : b_2<UpdateChatInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): UpdateChatInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: UpdateChatInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: UpdateChatInput,
    ) {
        // id is always written. The four fields after it are optional.
        writer.W("id")
        d_2.a.a(writer, customScalarAdapters, value.id)
        // A field not wrapped in y_2.c_2 emits no key, so an input with only id set writes just
        // "id".
        if (value.privacy is y_2.c_2) {
            writer.W("privacy")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.privacy)
        }
        if (value.title is y_2.c_2) {
            writer.W("title")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.title)
        }
        if (value.description is y_2.c_2) {
            writer.W("description")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.description)
        }
        if (value.image is y_2.c_2) {
            writer.W("image")
            d_2.e(d_2.m).d(writer, customScalarAdapters, value.image)
        }
    }
}
