package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.CurrentUserQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelNodeAdapter : b_2<CurrentUserQuery.Node> {
        val RESPONSE_FIELDS = listOf("__typename")

        override fun b(reader: f_2, customScalarAdapters: k_2): CurrentUserQuery.Node {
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
            // Must follow rewind, because UserAdapter reads its fields from the start of the same
            // object.
            val channel = UserAdapter.fromJson(reader, customScalarAdapters)

            // __typename!! throws if the key was absent, so a node without it fails the whole
            // read.
            return CurrentUserQuery.Node(
                    __typename = __typename!!,
                    channel = channel
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: CurrentUserQuery.Node) {
            writer.W("__typename")
            d_2.a.a(writer, customScalarAdapters, value.__typename)
            // The fragment's fields go into the same object right after __typename, mirroring the
            // read.
            UserAdapter.write(writer, customScalarAdapters, value.channel)
        }
}
