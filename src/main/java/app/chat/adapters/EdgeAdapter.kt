/*
 * Maps an edge with node, cursor and status keys into Chat.Edge1. The node goes through
 * EdgeNodeAdapter, and cursor and status are read as nullable strings. fromJson accepts the keys
 * in any order and leaves absent ones null. toJson writes all three in list order, with explicit
 * nulls.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Has the same keys as StatusEdgeAdapter but builds Chat.Edge1 with EdgeNodeAdapter, so the
 * two are not interchangeable.
 */
object EdgeAdapter : Adapter<Chat.Edge1> {
  /**
   * The branch numbers in fromJson follow this order, so "node" must stay at index 0 for the node
   * branch to receive it.
   */
  val RESPONSE_NAMES = listOf("node", "cursor", "status")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.Edge1 {
    var node: Chat.Node1? = null
    var cursor: String? = null
    var status: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The buffered obj(true) wrapper reads the whole node object before EdgeNodeAdapter sees
        // it, and toJson uses the same wrapper.
        0 -> node = EdgeNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        1 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Chat.Edge1(
      node = node,
      cursor = cursor,
      status = status
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat.Edge1) {
    writer.name("node")
    EdgeNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("status")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
  }
}
