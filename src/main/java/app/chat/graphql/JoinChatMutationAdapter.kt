/*
 * Maps the top-level data object of JoinChatMutation. Its single joinChat field is read or written
 * through ChatQueryDataAdapter, wrapped so that the nested braces and a null value are handled. A
 * missing joinChat key leaves the field null, and Data is built as soon as no listed name remains.
 */
package app.chat.graphql

import app.chat2.JoinChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Top-level data of JoinChatMutation; its one field, "joinChat", is parsed by ChatQueryDataAdapter.
 */
object JoinChatMutationAdapter : Adapter<JoinChatMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("joinChat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinChatMutation.Data {
    var joinChat: JoinChatMutation.JoinChat? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() opens and closes the nested object around ChatQueryDataAdapter, and nullable()
        // turns a JSON null into a null JoinChat. If joinChat appears twice, the second value
        // replaces the first.
        0 -> joinChat = ChatQueryDataAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return JoinChatMutation.Data(
      joinChat = joinChat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinChatMutation.Data) {
    writer.name("joinChat")
    ChatQueryDataAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.joinChat)
  }
}
