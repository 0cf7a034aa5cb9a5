/*
 * Builds JoinChatMutation.Chat from one chat object by reading it in two passes, and writes it
 * back as one flat object. The first pass takes only __typename. Then rewind() goes back to the
 * object's start so that ChannelAdapter can read the fragment fields from the same keys.
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.JoinChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads the chat object twice: first only "__typename", then the whole object again for the Chat
 * fragment fields.
 */
object TypenameAdapter : Adapter<JoinChatMutation.Chat> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinChatMutation.Chat {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind works only on a reader that can return to the object's start, such as the buffered
    // one obj(true) provides. A streaming reader cannot go back.
    reader.rewind()
    val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws NullPointerException when the object had no __typename.
    return JoinChatMutation.Chat(
      typename = typename!!,
      chat = chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinChatMutation.Chat) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.typename)
    // ChannelAdapter's keys are written into the same object right after __typename, which matches
    // the two-pass read.
    ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
  }
}
