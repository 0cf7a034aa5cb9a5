/*
 * Converts the Channels connection of ChatQuery between JSON and its data class. fromJson walks
 * the keys of the current object and hands each known name to a nested or scalar adapter. It then
 * builds Channels from whatever it saw. toJson writes the three fields back in a fixed order.
 * Neither method opens or closes the object itself; the obj() wrapper used by callers such as
 * ChannelDetailsAdapter does that.
 */
package app.chat.graphql

import app.chat2.ChatQuery.Channels
import app.chat2.ChatQuery.Edge
import app.chat2.ChatQuery.PageInfo
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelConnectionAdapter : Adapter<Channels> {
  /**
   * Each position here is the index selectName returns, and it matches a when branch in fromJson,
   * so reordering the list means renumbering the branches.
   */
  val RESPONSE_NAMES = listOf("edges", "totalCount", "pageInfo")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Channels {
    var _edges: List<Edge?>? = null
    var _totalCount: Int? = null
    var _pageInfo: PageInfo? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _edges = NodeStatusEdgeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        1 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> _pageInfo = GroupPageInfoOtherAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A key absent from the JSON leaves its field null, so an empty object gives Channels(null,
    // null, null).
    return Channels(_edges, _totalCount, _pageInfo)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Channels) {
    writer.name("edges")
    NodeStatusEdgeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("pageInfo")
    GroupPageInfoOtherAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
  }
}
