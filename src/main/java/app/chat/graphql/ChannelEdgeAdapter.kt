package app.chat.graphql

import app.chat2.MembersBeforeQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

/**
 * A member edge of MembersBeforeQuery. Unlike the other edges, node comes first and a status
 * string is added.
 */
object ChannelEdgeAdapter : ResponseAdapter<MembersBeforeQuery.Edge> {
  val RESPONSE_NAMES: List<String> = listOf("node", "cursor", "status")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery.Edge {
    var node: MembersBeforeQuery.Node? = null
    var cursor: String? = null
    var status: String? = null
    while(true) {
      // Index 0 is node, 1 is cursor and 2 is status, matching RESPONSE_NAMES. Missing keys stay
      // null, so status can be null even when node is set.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> node = Adapters.nullable(Adapters.obj(UserFragmentAdapter, true)).fromJson(reader, customScalarAdapters)
        1 -> cursor = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> status = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MembersBeforeQuery.Edge(
      node = node, 
      cursor = cursor, 
      status = status
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: MembersBeforeQuery.Edge) {
    // Writes node, cursor and status in that order, nulls included.
    writer.name("node")
    Adapters.nullable(Adapters.obj(UserFragmentAdapter, true)).toJson(writer, customScalarAdapters,
        value.node)
    writer.name("cursor")
    Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("status")
    Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
  }
}
