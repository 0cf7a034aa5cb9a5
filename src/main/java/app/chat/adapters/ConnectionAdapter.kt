/*
 * Maps a chat's channels connection: a nullable list of edges, page info and a total count. Each
 * edge goes to StatusEdgeAdapter and the page info to EdgePageInfoAdapter. fromJson accepts the
 * three keys in any order, while toJson writes them in list order.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ConnectionAdapter : Adapter<Chat.Channels> {
  val RESPONSE_NAMES = listOf("edges", "pageInfo", "totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.Channels {
    var edges: List<Chat.Edge?>? = null
    var pageInfo: Chat.PageInfo? = null
    var totalCount: Int? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The adapters compose from the inside out: each element is an object that may be null,
        // inside a list that may itself be null. Both [null, {...}] and a null "edges" value are
        // therefore accepted.
        0 -> edges = StatusEdgeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        1 -> pageInfo = EdgePageInfoAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        2 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Any key absent from the response leaves its field null.
    return Chat.Channels(
      edges = edges,
      pageInfo = pageInfo,
      totalCount = totalCount
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat.Channels) {
    writer.name("edges")
    StatusEdgeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    writer.name("pageInfo")
    EdgePageInfoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("totalCount")
    // totalCount is written exactly as held and is not compared with the number of edges.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
