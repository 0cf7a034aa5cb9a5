package app.chat.graphql

import app.chat2.UnreadChatsQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

/**
 * One edge inside the chats connection of UnreadChatsQuery. Its node goes through ChatTypeAdapter,
 * which reads __typename and then rewinds.
 */
object ChatListEdgeAdapter : ResponseAdapter<UnreadChatsQuery.Edge> {
  val RESPONSE_NAMES: List<String> = listOf("cursor", "node")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnreadChatsQuery.Edge {
    var cursor: String? = null
    var node: UnreadChatsQuery.Node? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> cursor = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // The true flag is passed wherever the inner adapter rewinds the reader, as
        // ChatTypeAdapter does.
        1 -> node = Adapters.nullable(Adapters.obj(ChatTypeAdapter, true)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return UnreadChatsQuery.Edge(
      cursor = cursor, 
      node = node
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: UnreadChatsQuery.Edge) {
    writer.name("cursor")
    Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("node")
    Adapters.nullable(Adapters.obj(ChatTypeAdapter, true)).toJson(writer, customScalarAdapters,
        value.node)
  }
}
