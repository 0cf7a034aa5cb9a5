/*
 * Builds a MarkChatMutation Chat from one JSON object. It takes __typename on a first pass, then
 * rewinds and lets ChannelAdapter read the same fields for the chat fragment. Serialization writes
 * __typename and then the fragment's fields side by side in one object.
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.MarkChatMutation.Chat
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapter : Adapter<Chat> {
  val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat {
    var __typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment is read from the same object, so start over
    reader.rewind()
    // This second pass needs a reader that can rewind, which means the object must already be
    // buffered, as obj(true) does.
    val _chat = ChannelAdapter.fromJson(reader, customScalarAdapters)

    // A missing __typename makes the !! below throw instead of producing a Chat.
    return Chat(
      __typename = __typename!!,
      chat = _chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
  }
}
