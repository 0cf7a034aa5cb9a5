package app.chat.graphql

import app.chat2.JoinRequestsQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

/**
 * The join requests connection of JoinRequestsQuery. Its counter is unreadCount, not the
 * totalCount used in ChatsConnectionAdapter.
 */
object UnreadConnectionAdapter : ResponseAdapter<JoinRequestsQuery.JoinRequests> {
  val RESPONSE_NAMES: List<String> = listOf("unreadCount", "pageInfo", "edges")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequestsQuery.JoinRequests {
    var unreadCount: Int? = null
    var pageInfo: JoinRequestsQuery.PageInfo? = null
    var edges: List<JoinRequestsQuery.Edge?>? = null
    while(true) {
      // Indices match RESPONSE_NAMES: 0 is unreadCount, 1 is pageInfo, 2 is edges. Fields absent
      // from the response stay null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> unreadCount = Adapters.NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> pageInfo = Adapters.nullable(Adapters.obj(PageInfoAdapter2)).fromJson(reader,
            customScalarAdapters)
        // Null entries in edges keep their positions; each non-null entry is parsed by
        // ChatEdgeAdapter2.
        2 -> edges = Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(ChatEdgeAdapter2)))).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return JoinRequestsQuery.JoinRequests(
      unreadCount = unreadCount, 
      pageInfo = pageInfo, 
      edges = edges
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: JoinRequestsQuery.JoinRequests) {
    // Keys are written in RESPONSE_NAMES order, null values included.
    writer.name("unreadCount")
    Adapters.NullableIntAdapter.toJson(writer, customScalarAdapters, value.unreadCount)
    writer.name("pageInfo")
    Adapters.nullable(Adapters.obj(PageInfoAdapter2)).toJson(writer, customScalarAdapters,
        value.pageInfo)
    writer.name("edges")
    Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(ChatEdgeAdapter2)))).toJson(writer,
        customScalarAdapters, value.edges)
  }
}
