/*
 * Maps ChatQuery's myChannels connection: edges, page info and a total count. Keys may come in any
 * order, and toJson writes all three keys, null values included.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelConnectionAdapter3 : Adapter<ChatQuery.MyChannels> {

  /**
   * Positions here match the when branches: 0 edges, 1 pageInfo, 2 totalCount.
   */
  val RESPONSE_NAMES = listOf("edges", "pageInfo", "totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.MyChannels {
    var _edges: List<ChatQuery.Edge1?>? = null
    var _pageInfo: ChatQuery.PageInfo1? = null
    var _totalCount: Int? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The chain reads from the inside out: obj wraps each edge, the inner nullable allows a
        // null item, list reads the JSON array and the outer nullable allows the whole list to be
        // null.
        0 -> _edges = ChatEdgeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        1 -> _pageInfo = GroupPageInfoAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        2 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Example: {"totalCount": 3} gives edges = null, pageInfo = null, totalCount = 3.
    return ChatQuery.MyChannels(edges = _edges, pageInfo = _pageInfo, totalCount = _totalCount)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.MyChannels) {
    writer.name("edges")
    ChatEdgeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    writer.name("pageInfo")
    GroupPageInfoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
