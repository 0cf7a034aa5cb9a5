package app.chat.graphql

import app.chat2.ChatsQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

/**
 * The chats connection of ChatsQuery: a total count, page info and one page of edges.
 */
object ChatsConnectionAdapter : ResponseAdapter<ChatsQuery.Chats> {
  val RESPONSE_NAMES: List<String> = listOf("totalCount", "pageInfo", "edges")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatsQuery.Chats {
    var totalCount: Int? = null
    var pageInfo: ChatsQuery.PageInfo? = null
    // Both the list and each entry may be null. A null edge keeps its place, so [e1, null, e3]
    // stays three elements long.
    var edges: List<ChatsQuery.Edge?>? = null
    while(true) {
      // Indices 0 to 2 follow RESPONSE_NAMES. Keys that never arrive stay null, totalCount
      // included.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> totalCount = Adapters.NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> pageInfo = Adapters.nullable(Adapters.obj(PageInfoAdapter3)).fromJson(reader,
            customScalarAdapters)
        2 -> edges = Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(ChatEdgeAdapter3)))).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatsQuery.Chats(
      totalCount = totalCount, 
      pageInfo = pageInfo, 
      edges = edges
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: ChatsQuery.Chats) {
    // All three keys are always written, with null for missing values.
    writer.name("totalCount")
    Adapters.NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("pageInfo")
    Adapters.nullable(Adapters.obj(PageInfoAdapter3)).toJson(writer, customScalarAdapters,
        value.pageInfo)
    writer.name("edges")
    Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(ChatEdgeAdapter3)))).toJson(writer,
        customScalarAdapters, value.edges)
  }
}
