package app.graphql.adapters

import app.chat.input.ChatMessagesFilterInput
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for ChatMessagesFilterInput. Reading always throws IllegalStateException.
 */
object CreatedAtFilterAdapter : b_2<ChatMessagesFilterInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): ChatMessagesFilterInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ChatMessagesFilterInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ChatMessagesFilterInput,
    ) {
        // Each bound is written on its own, and an unset bound emits no key. Setting only
        // createdAtLt produces the single key createdAt_lt.
        if (value.createdAtGt is y_2.c_2) {
            // Wire keys keep the underscore spelling, which differs from the property names.
            writer.W("createdAt_gt")
            d_2.e(d_2.m).d(writer, customScalarAdapters, value.createdAtGt)
        }
        if (value.createdAtGte is y_2.c_2) {
            writer.W("createdAt_gte")
            d_2.e(d_2.m).d(writer, customScalarAdapters, value.createdAtGte)
        }
        if (value.createdAtLt is y_2.c_2) {
            writer.W("createdAt_lt")
            d_2.e(d_2.m).d(writer, customScalarAdapters, value.createdAtLt)
        }
        if (value.createdAtLte is y_2.c_2) {
            writer.W("createdAt_lte")
            d_2.e(d_2.m).d(writer, customScalarAdapters, value.createdAtLte)
        }
    }
}
