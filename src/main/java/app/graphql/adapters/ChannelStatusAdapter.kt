package app.graphql.adapters

import app.chat.input.ChatChannelsFilterInput
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Write-only adapter for ChatChannelsFilterInput. Reading always throws IllegalStateException.
 */
object ChannelStatusAdapter : b_2<ChatChannelsFilterInput> {
    override fun b(reader: f_2, customScalarAdapters: k_2): ChatChannelsFilterInput {
        error("Input type used in output position")
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ChatChannelsFilterInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: ChatChannelsFilterInput,
    ) {
        // A field not wrapped in y_2.c_2 is skipped entirely, so neither its key nor its value is
        // written.
        if (value.status is y_2.c_2) {
            writer.W("status")
            // Each status value is written through ScalarStringAdapter, as its rawValue.
            d_2.e(d_2.b(d_2.a(d_2.b(ScalarStringAdapter)))).d(
                writer, customScalarAdapters, value.status
            )
        }
        if (value.userChannels is y_2.c_2) {
            writer.W("userChannels")
            d_2.e(d_2.l).d(writer, customScalarAdapters, value.userChannels)
        }
    }
}
