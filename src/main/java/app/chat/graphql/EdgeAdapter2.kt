/*
 * Converts one channel edge of a created chat between JSON and CreateChatMutation.Edge: a nested
 * node object and two nullable strings. fromJson fills three locals as their names arrive, in any
 * order, and builds the Edge once no listed name is left. toJson always writes node, cursor and
 * status in that order. A missing key leaves its field null, and a repeated key keeps its last
 * value.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * One edge of the created chat's channels: the member node with its cursor and status. The node
 * is buffered (obj(true)) because UserNodeAdapter reads it twice.
 */
object EdgeAdapter2 : Adapter<CreateChatMutation.Edge> {
  val RESPONSE_NAMES: List<String> = listOf("node", "cursor", "status")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.Edge {
    var node: CreateChatMutation.Node? = null
    var cursor: String? = null
    var status: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nullable() turns a JSON null node into a null Node before UserNodeAdapter is reached.
        // obj(true) holds the object in memory so the inner adapter can rewind it.
        0 -> node = UserNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        1 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return CreateChatMutation.Edge(
      node = node,
      cursor = cursor,
      status = status
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.Edge) {
    writer.name("node")
    // Writing uses the same obj(true).nullable() chain, so a null node comes out as JSON null.
    UserNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("status")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
  }
}
