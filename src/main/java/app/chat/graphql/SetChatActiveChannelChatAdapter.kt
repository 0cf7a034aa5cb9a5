/*
 * Maps the setChatActiveChannel payload of SetChatActiveChannelMutation, whose one field, chat,
 * goes through TypedNodeAdapter. SetChatActiveChannelMutationAdapter uses this adapter for its
 * setChatActiveChannel field.
 */
package app.chat.graphql

import app.chat2.SetChatActiveChannelMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object SetChatActiveChannelChatAdapter : Adapter<SetChatActiveChannelMutation.SetChatActiveChannel> {

  val RESPONSE_NAMES = listOf("chat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SetChatActiveChannelMutation.SetChatActiveChannel {
    var _chat: SetChatActiveChannelMutation.Chat? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) reads the whole chat object into a buffer first, so TypedNodeAdapter can
        // rewind over it; the outer nullable() returns null for a JSON null without calling
        // TypedNodeAdapter.
        0 -> _chat = TypedNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing chat key also yields chat = null.
    return SetChatActiveChannelMutation.SetChatActiveChannel(chat = _chat)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SetChatActiveChannelMutation.SetChatActiveChannel) {
    writer.name("chat")
    TypedNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
