package app.chat.graphql

import app.chat2.JoinRequestsQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

/**
 * One edge of JoinRequestsQuery.JoinRequests; both cursor and node may be null.
 */
object ChatEdgeAdapter2 : ResponseAdapter<JoinRequestsQuery.Edge> {
  val RESPONSE_NAMES: List<String> = listOf("cursor", "node")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequestsQuery.Edge {
    var cursor: String? = null
    var node: JoinRequestsQuery.Node? = null
    while(true) {
      // Index 0 is cursor and 1 is node, in RESPONSE_NAMES order. Reordering that list without the
      // branches would swap the fields.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> cursor = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> node = Adapters.nullable(Adapters.obj(ChatFragmentAdapter, true)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return JoinRequestsQuery.Edge(
      cursor = cursor, 
      node = node
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: JoinRequestsQuery.Edge) {
    // Keys are written in RESPONSE_NAMES order, with explicit nulls for missing values.
    writer.name("cursor")
    Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("node")
    Adapters.nullable(Adapters.obj(ChatFragmentAdapter, true)).toJson(writer,
        customScalarAdapters, value.node)
  }
}
