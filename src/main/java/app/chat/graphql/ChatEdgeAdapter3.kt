/*
 * Reads and writes one ChatsQuery.Edge: a nullable cursor string and a nullable node. The node
 * goes through ChatNodeFragmentAdapter wrapped by obj(true) and nullable(), so a JSON null node
 * becomes null and any other value is parsed as an object. fromJson stops at the first selectName
 * result other than 0 or 1, leaving any unread field null.
 */
package app.chat.graphql

import app.chat2.ChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatEdgeAdapter3 : Adapter<ChatsQuery.Edge> {
  val RESPONSE_NAMES: List<String> = listOf("cursor", "node")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatsQuery.Edge {
    var cursor: String? = null
    var node: ChatsQuery.Node? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers the node object. ChatNodeFragmentAdapter needs this, because it calls
        // reader.rewind() to read the same object a second time.
        1 -> node = ChatNodeFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatsQuery.Edge(
      cursor = cursor,
      node = node
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ChatsQuery.Edge,
  ) {
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters,
            value.cursor)
    writer.name("node")
    ChatNodeFragmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
  }
}
