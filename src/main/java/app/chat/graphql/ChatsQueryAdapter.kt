/*
 * Converts the top-level data of ChatsQuery between JSON and ChatsQuery.Data, whose only field is
 * a nullable chats value. Parsing and writing both go through ChatsConnectionAdapter, wrapped as a
 * nullable nested object.
 */
package app.chat.graphql

import app.chat2.ChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatsQueryAdapter : Adapter<ChatsQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("chats")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatsQuery.Data {
    var chats: ChatsQuery.Chats? = null
    // The loop ends at the first selectName result other than 0. If chats never appears, Data is
    // built with chats left null.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> chats = ChatsConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatsQuery.Data(
      chats = chats
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ChatsQuery.Data,
  ) {
    writer.name("chats")
    ChatsConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.chats)
  }
}
