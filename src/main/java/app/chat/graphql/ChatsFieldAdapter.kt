/*
 * Top-level adapter for the UnreadChatsQuery data. The single chats field is read and written
 * through EdgesAdapter2, and a missing or null chats field yields Data with chats null.
 */
package app.chat.graphql

import app.chat2.UnreadChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatsFieldAdapter : Adapter<UnreadChatsQuery.Data> {
  /**
   * This is the only name selectName can match, as index 0, and anything else stops the loop.
   */
  val RESPONSE_NAMES: List<String> = listOf("chats")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnreadChatsQuery.Data {
    var chats: UnreadChatsQuery.Chats? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> chats = EdgesAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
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
    // Writes "chats": null when value.chats is null, instead of leaving the key out.
    EdgesAdapter2.obj().nullable().toJson(writer, customScalarAdapters,
        value.chats)
  }
}
