package app.chat.graphql

import app.chat2.ChatQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelConnectionTotalAdapter : b_2<ChatQuery.ModeratorCount> {

  val RESPONSE_NAMES = listOf("totalCount")

  override fun b(reader: f_2, customScalarAdapters: k_2): ChatQuery.ModeratorCount {
    var _totalCount: Int? = null
    while (true) {
      // Only totalCount is known here; any other result stops reading, and an absent count stays
      // null.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _totalCount = d_2.k.b(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatQuery.ModeratorCount(totalCount = _totalCount)
  }

  /**
   * The key is written even when totalCount is null.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: ChatQuery.ModeratorCount) {
    writer.W("totalCount")
    d_2.k.a(writer, customScalarAdapters, value.totalCount)
  }
}
