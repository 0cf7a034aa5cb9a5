package app.chat.graphql

import app.chat2.ChatQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelConnectionAdapter3 : b_2<ChatQuery.MyChannels> {

  /**
   * Branch numbers refer to positions in this list: 0 is edges, 1 is pageInfo, 2 is totalCount.
   */
  val RESPONSE_NAMES = listOf("edges", "pageInfo", "totalCount")

  override fun b(reader: f_2, customScalarAdapters: k_2): ChatQuery.MyChannels {
    var _edges: List<ChatQuery.MyChannelsEdge?>? = null
    var _pageInfo: ChatQuery.MyChannelsPageInfo? = null
    var _totalCount: Int? = null
    while (true) {
      // A key that never appears leaves its field null; any result outside 0 to 2 ends the loop.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _edges = d_2.b(d_2.a(d_2.b(d_2.d(ChatEdgeAdapter)))).b(reader, customScalarAdapters)
        1 -> _pageInfo = d_2.b(d_2.d(GroupPageInfoAdapter)).b(reader, customScalarAdapters)
        2 -> _totalCount = d_2.k.b(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatQuery.MyChannels(edges = _edges, pageInfo = _pageInfo, totalCount = _totalCount)
  }

  /**
   * All three keys are written in list order, null values included.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: ChatQuery.MyChannels) {
    writer.W("edges")
    d_2.b(d_2.a(d_2.b(d_2.d(ChatEdgeAdapter)))).a(writer, customScalarAdapters, value.edges)
    writer.W("pageInfo")
    d_2.b(d_2.d(GroupPageInfoAdapter)).a(writer, customScalarAdapters, value.pageInfo)
    writer.W("totalCount")
    d_2.k.a(writer, customScalarAdapters, value.totalCount)
  }
}
