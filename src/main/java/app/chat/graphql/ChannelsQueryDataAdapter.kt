package app.chat.graphql

import app.chat2.MembersAfterQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Top-level data for MembersAfterQuery, holding only the "chat" key.
 */
object ChannelsQueryDataAdapter : b_2<MembersAfterQuery.Data> {

  val RESPONSE_NAMES = listOf("chat")

  override fun b(reader: f_2, customScalarAdapters: k_2): MembersAfterQuery.Data {
    var _chat: MembersAfterQuery.Chat? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        // Index 0 is "chat"; any other result ends the loop, so a missing key yields chat = null.
        0 -> _chat = d_2.b(d_2.d(ChannelsDataAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return MembersAfterQuery.Data(chat = _chat)
  }

  /**
   * Uses the same adapter chain as the reader.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: MembersAfterQuery.Data) {
    writer.W("chat")
    d_2.b(d_2.d(ChannelsDataAdapter)).a(writer, customScalarAdapters, value.chat)
  }
}
