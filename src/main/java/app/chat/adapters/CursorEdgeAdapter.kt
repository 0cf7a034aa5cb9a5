/*
 * Maps an edge made of a cursor string and a node into Chat.Edge2, handing the node to
 * ChatNodeAdapter. fromJson reads the two keys in any order, and toJson writes cursor before node.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CursorEdgeAdapter : Adapter<Chat.Edge2> {
  val RESPONSE_NAMES = listOf("cursor", "node")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.Edge2 {
    var cursor: String? = null
    var node: Chat.Node2? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers the whole node object before ChatNodeAdapter reads it, and toJson uses
        // the same wrapper.
        1 -> node = ChatNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing key leaves its field null, so an edge with only a cursor has a null node.
    return Chat.Edge2(
      cursor = cursor,
      node = node
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat.Edge2) {
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("node")
    ChatNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
  }
}
