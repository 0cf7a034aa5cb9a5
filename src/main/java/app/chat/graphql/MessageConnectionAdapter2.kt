/*
 * Maps the myChannels connection in CreateChatMutation's result: edges, page info and a total
 * count. Keys are matched in any order by index, and toJson writes all three keys even when values
 * are null.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MessageConnectionAdapter2 : Adapter<CreateChatMutation.MyChannels> {

  /**
   * Index 0 is edges, 1 pageInfo, 2 totalCount; reordering this list without the when branches
   * would put values in the wrong fields.
   */
  val RESPONSE_NAMES = listOf("edges", "pageInfo", "totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.MyChannels {
    var _edges: List<CreateChatMutation.Edge1?>? = null
    var _pageInfo: CreateChatMutation.PageInfo1? = null
    var _totalCount: Int? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // NodeCursorStatusAdapter reads each edge object; the inner nullable lets single items be
        // null and the outer one lets the whole edges array be null, e.g. [null, {...}] gives a
        // two-item list with null first.
        0 -> _edges = NodeCursorStatusAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        1 -> _pageInfo = ItemPageInfoAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        2 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Any key missing from the response leaves that field null.
    return CreateChatMutation.MyChannels(edges = _edges, pageInfo = _pageInfo, totalCount = _totalCount)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.MyChannels) {
    writer.name("edges")
    NodeCursorStatusAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    writer.name("pageInfo")
    ItemPageInfoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
