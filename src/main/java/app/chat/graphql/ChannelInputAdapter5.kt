package app.chat.graphql

import app.chat2.UpdateChatMutation
import app.graphql.adapters.ChannelSettingsAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelInputAdapter5 : b_2<UpdateChatMutation> {
    /**
     * Only serializes the mutation variables. Reading always throws.
     */
    override fun b(reader: f_2, customScalarAdapters: k_2): UpdateChatMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: UpdateChatMutation) {
        // input and userChannelId are both always written, with no y_2.c_2 check.
        writer.W("input")
        d_2.d(ChannelSettingsAdapter, false, 1, null)
                .a(writer, customScalarAdapters, value.input)
        writer.W("userChannelId")
        d_2.a.a(writer, customScalarAdapters, value.userChannelId)
    }
}
