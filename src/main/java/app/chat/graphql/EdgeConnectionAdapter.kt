package app.chat.graphql

import app.chat2.CreateChatMutation.Channels
import app.chat2.CreateChatMutation.Edge0
import app.chat2.CreateChatMutation.PageInfo
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object EdgeConnectionAdapter : b_2<Channels> {
  /**
   * Positions must match the when branches: 0 is edges, 1 is pageInfo. This connection has no
   * totalCount.
   */
  val RESPONSE_NAMES = listOf("edges", "pageInfo")

  override fun b(reader: f_2, customScalarAdapters: k_2): Channels {
    var _edges: List<Edge0?>? = null
    var _pageInfo: PageInfo? = null

    while (true) {
      // Any other result ends the read, and unmatched fields stay null.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _edges = d_2.b(d_2.a(d_2.b(d_2.d(EdgeAdapter2, false, 1, null)))).b(reader, customScalarAdapters)
        1 -> _pageInfo = d_2.b(d_2.d(ItemPageInfoOtherAdapter, false, 1, null)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return Channels(_edges, _pageInfo)
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: Channels) {
    writer.W("edges")
    // Keep this chain identical to the one used when reading edges.
    d_2.b(d_2.a(d_2.b(d_2.d(EdgeAdapter2, false, 1, null)))).a(writer, customScalarAdapters, value.edges)
    writer.W("pageInfo")
    d_2.b(d_2.d(ItemPageInfoOtherAdapter, false, 1, null)).a(writer, customScalarAdapters, value.pageInfo)
  }
}
