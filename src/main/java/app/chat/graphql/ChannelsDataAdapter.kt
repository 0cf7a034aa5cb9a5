package app.chat.graphql

import app.chat2.MembersAfterQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Maps MembersAfterQuery.Chat, whose only key is "channels".
 */
object ChannelsDataAdapter : b_2<MembersAfterQuery.Chat> {

  val RESPONSE_NAMES = listOf("channels")

  override fun b(reader: f_2, customScalarAdapters: k_2): MembersAfterQuery.Chat {
    var _channels: MembersAfterQuery.Channels? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        // Branch 0 is "channels"; any other result ends the loop, leaving channels null if absent.
        0 -> _channels = d_2.b(d_2.d(ReversedConnectionAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return MembersAfterQuery.Chat(channels = _channels)
  }

  /**
   * The key is written even when channels is null.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: MembersAfterQuery.Chat) {
    writer.W("channels")
    d_2.b(d_2.d(ReversedConnectionAdapter)).a(writer, customScalarAdapters, value.channels)
  }
}
