package app.chat.graphql

import app.chat2.CreateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object MessageConnectionAdapter2 : b_2<CreateChatMutation.MyChannels> {

  /**
   * Branch numbers follow this order: 0 edges, 1 pageInfo, 2 totalCount; reordering the list needs
   * the branches reordered too.
   */
  val RESPONSE_NAMES = listOf("edges", "pageInfo", "totalCount")

  override fun b(reader: f_2, customScalarAdapters: k_2): CreateChatMutation.MyChannels {
    var _edges: List<CreateChatMutation.MyChannelsEdge?>? = null
    var _pageInfo: CreateChatMutation.MyChannelsPageInfo? = null
    var _totalCount: Int? = null
    // A key that never appears leaves its field null; any other result ends the loop.
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _edges = d_2.b(d_2.a(d_2.b(d_2.d(NodeCursorStatusAdapter)))).b(reader, customScalarAdapters)
        1 -> _pageInfo = d_2.b(d_2.d(ItemPageInfoAdapter)).b(reader, customScalarAdapters)
        2 -> _totalCount = d_2.k.b(reader, customScalarAdapters)
        else -> break
      }
    }
    return CreateChatMutation.MyChannels(edges = _edges, pageInfo = _pageInfo, totalCount = _totalCount)
  }

  /**
   * Writes the three keys in list order, whether or not their values are null.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: CreateChatMutation.MyChannels) {
    writer.W("edges")
    d_2.b(d_2.a(d_2.b(d_2.d(NodeCursorStatusAdapter)))).a(writer, customScalarAdapters, value.edges)
    writer.W("pageInfo")
    d_2.b(d_2.d(ItemPageInfoAdapter)).a(writer, customScalarAdapters, value.pageInfo)
    writer.W("totalCount")
    d_2.k.a(writer, customScalarAdapters, value.totalCount)
  }
}
