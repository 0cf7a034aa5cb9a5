/*
 * Converts one edge of the MessagesQuery connection, made of a cursor string and a node object,
 * between JSON and MessagesQuery.Edge. ConnectionAdapter2 calls it for each entry of the edges
 * list. Both fields are nullable, and the keys may arrive in either order.
 */
package app.chat.graphql

import app.chat2.MessagesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EdgeAdapter3 : Adapter<MessagesQuery.Edge> {
  val RESPONSE_NAMES: List<String> = listOf("cursor", "node")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MessagesQuery.Edge {
    var cursor: String? = null
    var node: MessagesQuery.Node? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters) }
        1 -> {
          // obj(true) buffers the node, so the reader that TypenameDetailsAdapter receives can be
          // rewound. A JSON null gives a null node.
          node = TypenameDetailsAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters) }
        else -> break@loop
      }
    }
    return MessagesQuery.Edge(
        
        cursor = cursor,
        node = node
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MessagesQuery.Edge,
  ) {
    // cursor is written first and node second, and each is written even when it is null.
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("node")
    TypenameDetailsAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
  }
}
