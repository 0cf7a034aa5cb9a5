/*
 * Converts one JoinRequestsQuery edge, made of a cursor and a node, between JSON and
 * JoinRequestsQuery.Edge. UnreadConnectionAdapter uses it for each element of its edges list. The
 * node's fields come from ChatFragmentAdapter, which reads a buffered copy of the node object.
 */
package app.chat.graphql

import app.chat2.JoinRequestsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatEdgeAdapter2 : Adapter<JoinRequestsQuery.Edge> {
  /**
   * Here cursor is index 0 and node is index 1, the reverse of ChannelEdgeAdapter, so each list
   * must stay paired with its own when branches.
   */
  val RESPONSE_NAMES: List<String> = listOf("cursor", "node")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequestsQuery.Edge {
    var cursor: String? = null
    var node: JoinRequestsQuery.Node? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // A JSON null node becomes null, and a missing cursor stays null.
        1 -> node = ChatFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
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
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("node")
    ChatFragmentAdapter.obj(true).nullable().toJson(writer,
        customScalarAdapters, value.node)
  }
}
