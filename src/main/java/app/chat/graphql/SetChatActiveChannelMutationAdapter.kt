/*
 * Top-level adapter for SetChatActiveChannelMutation's data: it reads or writes the
 * setChatActiveChannel field and passes its object to SetChatActiveChannelChatAdapter, which hands
 * the chat on to TypedNodeAdapter.
 */
package app.chat.graphql

import app.chat2.SetChatActiveChannelMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object SetChatActiveChannelMutationAdapter : Adapter<SetChatActiveChannelMutation.Data> {

  val RESPONSE_NAMES = listOf("setChatActiveChannel")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SetChatActiveChannelMutation.Data {
    var _setChatActiveChannel: SetChatActiveChannelMutation.SetChatActiveChannel? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // This level uses obj() without buffering; only the chat one level down is buffered with
        // obj(true).
        0 -> _setChatActiveChannel = SetChatActiveChannelChatAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // setChatActiveChannel is null when the value is JSON null or the key never appears.
    return SetChatActiveChannelMutation.Data(setChatActiveChannel = _setChatActiveChannel)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SetChatActiveChannelMutation.Data) {
    writer.name("setChatActiveChannel")
    SetChatActiveChannelChatAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.setChatActiveChannel)
  }
}
