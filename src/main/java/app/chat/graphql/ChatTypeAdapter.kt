/*
 * Parses a chat node for UnreadChatsQuery in two passes over one JSON object: first it reads only
 * __typename, then after rewinding it reads the fragment fields through ChannelAdapter. toJson
 * writes both parts into the same object.
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.UnreadChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatTypeAdapter : Adapter<UnreadChatsQuery.Node> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnreadChatsQuery.Node {
    var typename: String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the same object again for the fragment fields
    reader.rewind()
    // After the rewind, ChannelAdapter reads the object from its first field again.
    val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)
    return UnreadChatsQuery.Node(
      __typename = typename!!,
      chat = chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: UnreadChatsQuery.Node) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No field name is written before this call, so ChannelAdapter's fields sit beside __typename
    // in the same object rather than being nested.
    ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
  }
}
