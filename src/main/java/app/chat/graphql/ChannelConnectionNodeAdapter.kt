/*
 * Maps a channel-connection node in ChatQuery to ChatQuery.Node1 by reading the object twice: once
 * for __typename, then, after rewinding, through UserAdapter for the channel fragment. Writing
 * sends __typename and the fragment's fields into the same open object.
 */
package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelConnectionNodeAdapter : Adapter<ChatQuery.Node1> {

  val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.Node1 {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    // UserAdapter starts again from the object's first key because of the rewind, which needs a
    // reader able to go back, such as the buffered one obj(true) builds.
    val on_Channel = UserAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException when __typename was missing.
    return ChatQuery.Node1(
      __typename = __typename!!,
      channel = on_Channel
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.Node1) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    UserAdapter.toJson(writer, customScalarAdapters, value.channel)
  }
}
