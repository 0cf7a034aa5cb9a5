package app.chat.graphql

import app.chat2.CurrentUserQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelListAdapter : b_2<CurrentUserQuery.User> {
        val RESPONSE_FIELDS = listOf("id", "channels")

        override fun b(reader: f_2, customScalarAdapters: k_2): CurrentUserQuery.User {
            var _id: String? = null
            var _channels: List<CurrentUserQuery.Node?>? = null
            while (true) {
                when (reader.F0(RESPONSE_FIELDS)) {
                    // A missing "id" key leaves id null. No check is made here.
                    0 -> _id = d_2.i.b(reader, customScalarAdapters)
                    // Each list entry is read by ChannelNodeAdapter, which itself throws if an
                    // entry lacks __typename.
                    1 -> _channels = d_2.b(d_2.a(d_2.b(d_2.c(ChannelNodeAdapter, true)))).b(reader, customScalarAdapters)
                    else -> break
                }
            }
            return CurrentUserQuery.User(
                    id = _id,
                    channels = _channels
            )
        }

        override fun a(writer: g_2, customScalarAdapters: k_2, value: CurrentUserQuery.User) {
            writer.W("id")
            d_2.i.a(writer, customScalarAdapters, value.id)
            writer.W("channels")
            // Uses the same chain as the read, so each node keeps its __typename and fragment
            // fields on the round trip.
            d_2.b(d_2.a(d_2.b(d_2.c(ChannelNodeAdapter, true)))).a(writer, customScalarAdapters, value.channels)
        }
}
