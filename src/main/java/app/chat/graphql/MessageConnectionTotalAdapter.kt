package app.chat.graphql

import app.chat2.CreateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Same shape as ChannelConnectionTotalAdapter, but builds CreateChatMutation's count type.
 */
object MessageConnectionTotalAdapter : b_2<CreateChatMutation.ModeratorCount> {

  val RESPONSE_NAMES = listOf("totalCount")

  override fun b(reader: f_2, customScalarAdapters: k_2): CreateChatMutation.ModeratorCount {
    var _totalCount: Int? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        // Index 0 is totalCount; any other result ends the loop, leaving the count null if absent.
        0 -> _totalCount = d_2.k.b(reader, customScalarAdapters)
        else -> break
      }
    }
    return CreateChatMutation.ModeratorCount(totalCount = _totalCount)
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: CreateChatMutation.ModeratorCount) {
    writer.W("totalCount")
    d_2.k.a(writer, customScalarAdapters, value.totalCount)
  }
}
