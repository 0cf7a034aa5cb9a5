package app.chat.graphql

import app.chat2.AddModeratorMutation
import app.graphql.adapters.ChannelRefAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelInputAdapter3 :
    b_2<AddModeratorMutation> {
    /**
     * Only writing is supported. Reading this type always throws IllegalStateException.
     */
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): AddModeratorMutation = throw IllegalStateException("Input type used in output position")

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: AddModeratorMutation
    ) {
        writer.W("input")
        d_2.d(
            ChannelRefAdapter,
            false,
            1,
            null
        ).a(writer, customScalarAdapters, value.input)
        // Both keys are always written, input first and then userChannelId.
        writer.W("userChannelId")
        d_2.a.a(writer, customScalarAdapters, value.userChannelId)
    }
}
