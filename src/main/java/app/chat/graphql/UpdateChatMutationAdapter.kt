/*
 * Converts the update-chat mutation's data payload between JSON and UpdateChatMutation.Data, whose
 * single nullable field is updateChat. ChatDataAdapter3, wrapped as a nullable nested object, does
 * the work in both directions.
 */
package app.chat.graphql

import app.chat2.UpdateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object UpdateChatMutationAdapter : Adapter<UpdateChatMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("updateChat")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateChatMutation.Data {
    var updateChat: UpdateChatMutation.UpdateChat? = null
    while (true) {
      // A JSON null for updateChat comes back as null through nullable(). Any other value is read
      // as an object by ChatDataAdapter3.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> updateChat = ChatDataAdapter3.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return UpdateChatMutation.Data(
      updateChat = updateChat
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UpdateChatMutation.Data,
  ) {
    writer.name("updateChat")
    ChatDataAdapter3.obj().nullable().toJson(writer, customScalarAdapters, value.updateChat)
  }
}
