package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.LeaveChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UserNodeAdapter2 : b_2<LeaveChatMutation.Chat> {
        val RESPONSE_FIELDS = listOf("__typename")

        override fun b(reader: f_2, customScalarAdapters: k_2): LeaveChatMutation.Chat {
            var __typename: String? = null
            while (true) {
                // Only __typename is taken in this pass. Any other key ends the loop.
                when (reader.F0(RESPONSE_FIELDS)) {
                    0 -> __typename = d_2.a.b(reader, customScalarAdapters)
                    else -> break
                }
            }

            // the fragment fields are read from the same object again
            reader.rewind()
            // Must follow rewind, because ChannelAdapter reads its fields from the start of the
            // same object.
            val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)

            // __typename!! throws if the key was absent, so a chat without it fails the whole
            // read.
            return LeaveChatMutation.Chat(
                    __typename = __typename!!,
                    chat = chat
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: LeaveChatMutation.Chat) {
            writer.W("__typename")
            d_2.a.a(writer, customScalarAdapters, value.__typename)
            // The fragment's fields go into the same object right after __typename, mirroring the
            // read.
            ChannelAdapter.write(writer, customScalarAdapters, value.chat)
        }
}
