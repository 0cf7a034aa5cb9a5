/*
 * Maps each edge of a chat's channels connection into Chat.Edge, with a node, cursor and status.
 * ConnectionAdapter applies it to every element of its edges list. Node objects go to
 * OwnerNodeAdapter, and the two strings are read as nullable.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object StatusEdgeAdapter : Adapter<Chat.Edge> {
  val RESPONSE_NAMES = listOf("node", "cursor", "status")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.Edge {
    var node: Chat.Node? = null
    var cursor: String? = null
    var status: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the node object before OwnerNodeAdapter reads it, and toJson uses the
        // same wrapper, so both directions handle one object per node.
        0 -> node = OwnerNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        1 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Any key the response omits leaves its field null. For example, an edge with only "cursor"
    // gets a null node and status.
    return Chat.Edge(
      node = node,
      cursor = cursor,
      status = status
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat.Edge) {
    writer.name("node")
    OwnerNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("status")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
  }
}
