package app.graphql.adapters

import app.chat.input.CreateMessageInput
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for CreateMessageInput. Reading always throws IllegalStateException.
 */
object MessageBodyAdapter : b_2<CreateMessageInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): CreateMessageInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: CreateMessageInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: CreateMessageInput,
    ) {
        // chatId is always written first. body and image follow only when wrapped in y_2.c_2;
        // otherwise their keys are omitted.
        writer.W("chatId")
        d_2.a.a(writer, customScalarAdapters, value.chatId)
        if (value.body is y_2.c_2) {
            writer.W("body")
            d_2.e(d_2.i).d(writer, customScalarAdapters, value.body)
        }
        if (value.image is y_2.c_2) {
            writer.W("image")
            d_2.e(d_2.m).d(writer, customScalarAdapters, value.image)
        }
    }
}
