/*
 * Maps the addModerator field's payload to AddModeratorMutation.AddModerator, whose only field,
 * chat, is read and written through AddModeratorChatAdapter.
 */
package app.chat.graphql

import app.chat2.AddModeratorMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AddModeratorDataAdapter : Adapter<AddModeratorMutation.AddModerator> {

  val RESPONSE_NAMES = listOf("chat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddModeratorMutation.AddModerator {
    var _chat: AddModeratorMutation.Chat? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the whole chat object before AddModeratorChatAdapter runs, which lets
        // that adapter rewind and read it twice; nullable() turns a JSON null into a null chat.
        0 -> _chat = AddModeratorChatAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the chat key never appears, chat stays null.
    return AddModeratorMutation.AddModerator(chat = _chat)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddModeratorMutation.AddModerator) {
    writer.name("chat")
    AddModeratorChatAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
