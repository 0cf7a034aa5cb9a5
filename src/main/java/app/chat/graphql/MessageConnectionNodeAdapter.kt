/*
 * Maps a node of CreateChatMutation's channel connection to CreateChatMutation.Node1. fromJson
 * reads __typename, rewinds, and lets UserAdapter read the channel fragment from the same object;
 * toJson writes __typename and then the fragment's fields into the object the caller opened.
 */
package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MessageConnectionNodeAdapter : Adapter<CreateChatMutation.Node1> {

  val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.Node1 {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    // The rewind only works on a reader able to go back, such as the buffered one built by
    // obj(true).
    val on_Channel = UserAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException when __typename was missing.
    return CreateChatMutation.Node1(
      __typename = __typename!!,
      channel = on_Channel
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.Node1) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    UserAdapter.toJson(writer, customScalarAdapters, value.channel)
  }
}
