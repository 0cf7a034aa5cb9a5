/*
 * Converts one UnreadChatsQuery edge, made of a cursor and a node, between JSON and
 * UnreadChatsQuery.Edge. The node goes through ChatTypeAdapter, which reads __typename, rewinds,
 * and then reads the same object again through ChannelAdapter.
 */
package app.chat.graphql

import app.chat2.UnreadChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatListEdgeAdapter : Adapter<UnreadChatsQuery.Edge> {
  val RESPONSE_NAMES: List<String> = listOf("cursor", "node")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnreadChatsQuery.Edge {
    var cursor: String? = null
    var node: UnreadChatsQuery.Node? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers the node so that the reader.rewind() call in ChatTypeAdapter can
        // replay the object for ChannelAdapter.
        1 -> node = ChatTypeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Either field may be missing or null in the response, and the edge is still built.
    return UnreadChatsQuery.Edge(
      cursor = cursor, 
      node = node
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: UnreadChatsQuery.Edge) {
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("node")
    ChatTypeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.node)
  }
}
