package app.chat.graphql

import app.chat2.UnreadChatsQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

/**
 * Top-level data of UnreadChatsQuery; its one field, "chats", is parsed by EdgesAdapter2.
 */
object ChatsFieldAdapter : ResponseAdapter<UnreadChatsQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("chats")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnreadChatsQuery.Data {
    var chats: UnreadChatsQuery.Chats? = null
    while(true) {
      // Any result other than 0 ends the loop, so chats stays null when the key never appears.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> chats = Adapters.nullable(Adapters.obj(EdgesAdapter2)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return UnreadChatsQuery.Data(
      chats = chats
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: UnreadChatsQuery.Data) {
    writer.name("chats")
    Adapters.nullable(Adapters.obj(EdgesAdapter2)).toJson(writer, customScalarAdapters,
        value.chats)
  }
}
