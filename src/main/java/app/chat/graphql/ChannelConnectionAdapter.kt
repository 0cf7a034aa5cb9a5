package app.chat.graphql

import app.chat2.ChatQuery.Channels
import app.chat2.ChatQuery.Edge
import app.chat2.ChatQuery.PageInfo
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelConnectionAdapter : b_2<Channels> {
  /**
   * Positions must match the when branches: 0 is edges, 1 is totalCount, 2 is pageInfo, so reorder
   * both together.
   */
  val RESPONSE_NAMES = listOf("edges", "totalCount", "pageInfo")

  override fun b(reader: f_2, customScalarAdapters: k_2): Channels {
    var _edges: List<Edge?>? = null
    var _totalCount: Int? = null
    var _pageInfo: PageInfo? = null

    while (true) {
      // Any other result ends the read, and fields never matched stay null.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _edges = d_2.b(d_2.a(d_2.b(d_2.d(EdgeAdapter, false, 1, null)))).b(reader, customScalarAdapters)
        1 -> _totalCount = d_2.k.b(reader, customScalarAdapters)
        2 -> _pageInfo = d_2.b(d_2.d(GroupPageInfoOtherAdapter, false, 1, null)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return Channels(_edges, _totalCount, _pageInfo)
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: Channels) {
    writer.W("edges")
    // Keep this chain identical to the one used when reading edges.
    d_2.b(d_2.a(d_2.b(d_2.d(EdgeAdapter, false, 1, null)))).a(writer, customScalarAdapters, value.edges)
    writer.W("totalCount")
    d_2.k.a(writer, customScalarAdapters, value.totalCount)
    writer.W("pageInfo")
    d_2.b(d_2.d(GroupPageInfoOtherAdapter, false, 1, null)).a(writer, customScalarAdapters, value.pageInfo)
  }
}
