/*
 * Converts the chats connection of ChatsQuery, made of totalCount, pageInfo and a list of edges,
 * between JSON and ChatsQuery.Chats. fromJson fills whichever of the three fields appear, handing
 * pageInfo to PageInfoAdapter3 and each edge to ChatEdgeAdapter3. toJson writes all three in the
 * order of RESPONSE_NAMES, nulls included.
 */
package app.chat.graphql

import app.chat2.ChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatsConnectionAdapter : Adapter<ChatsQuery.Chats> {
  /**
   * The indices 0, 1 and 2 that selectName returns follow this order and must match the when
   * branches.
   */
  val RESPONSE_NAMES: List<String> = listOf("totalCount", "pageInfo", "edges")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatsQuery.Chats {
    var totalCount: Int? = null
    var pageInfo: ChatsQuery.PageInfo? = null
    // There are two levels of null here: the list itself may be null, and so may each element.
    var edges: List<ChatsQuery.Edge?>? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> pageInfo = PageInfoAdapter3.obj().nullable().fromJson(reader,
            customScalarAdapters)
        // Read the adapter chain from the inside out: each edge object may be null, the array is
        // read as a list, and the whole list may be null. For example, an array with one edge
        // object and one null gives a two-element list whose second item is null.
        2 -> edges = ChatEdgeAdapter3.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Fields the response omits stay null in the result.
    return ChatsQuery.Chats(
      totalCount = totalCount, 
      pageInfo = pageInfo, 
      edges = edges
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: ChatsQuery.Chats) {
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("pageInfo")
    PageInfoAdapter3.obj().nullable().toJson(writer, customScalarAdapters,
        value.pageInfo)
    writer.name("edges")
    ChatEdgeAdapter3.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.edges)
  }
}
