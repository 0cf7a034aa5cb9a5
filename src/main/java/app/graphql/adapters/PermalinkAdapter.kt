package app.graphql.adapters

import app.chat.input.CreateChatInput
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for CreateChatInput. Reading always throws IllegalStateException.
 */
object PermalinkAdapter : b_2<CreateChatInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): CreateChatInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: CreateChatInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: CreateChatInput,
    ) {
        // permalink and channelIds are written only when wrapped in y_2.c_2. With neither set,
        // only message is written.
        if (value.permalink is y_2.c_2) {
            writer.W("permalink")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.permalink)
        }
        if (value.channelIds is y_2.c_2) {
            writer.W("channelIds")
            d_2.e(d_2.b(d_2.a(d_2.i))).d(
                writer, customScalarAdapters, value.channelIds
            )
        }
        // message is always written, whether or not the optional fields were.
        writer.W("message")
        d_2.a.a(writer, customScalarAdapters, value.message)
    }
}
