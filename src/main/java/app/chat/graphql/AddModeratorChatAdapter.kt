/*
 * Maps a chat object of the add-moderator mutation result between JSON and
 * AddModeratorMutation.Chat. Reading takes two passes over one object: the first picks out
 * __typename, then the reader is rewound and ChannelAdapter reads the fragment's fields from the
 * start. Writing puts both into an object the caller has already opened.
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.AddModeratorMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AddModeratorChatAdapter : Adapter<AddModeratorMutation.Chat> {

  /**
   * Index 0 of this list is the branch that sets __typename in fromJson.
   */
  val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddModeratorMutation.Chat {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val on_chat = ChannelAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException when the object had no __typename.
    return AddModeratorMutation.Chat(
      __typename = __typename!!,
      chat = on_chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddModeratorMutation.Chat) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
  }
}
