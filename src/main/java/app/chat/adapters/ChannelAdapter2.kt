package app.chat.adapters

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Reads "__typename" first, then rereads the same object for the channel fragment fields.
 */
object ChannelAdapter2 : b_2<JoinRequest.Channel> {
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): JoinRequest.Channel {
        var typename: String? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        val channel = UserAdapter.b(reader, customScalarAdapters)

        // typename!! throws NullPointerException when the object had no "__typename" field.
        return JoinRequest.Channel(
            __typename = typename!!,
            channel = channel
        )
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: JoinRequest.Channel,
    ) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.__typename)
        // Channel fields follow "__typename" in the same object, with no key of their own.
        UserAdapter.a(writer, customScalarAdapters, value.channel)
    }

    val RESPONSE_NAMES = listOf("__typename")
}
