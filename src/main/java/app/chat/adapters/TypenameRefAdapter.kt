/*
 * Reads the active channel in two passes. The first loop picks out only __typename; the reader is
 * then rewound so UserAdapter can parse the same object again into the channel.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameRefAdapter : Adapter<Chat.ActiveChannel> {
  val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.ActiveChannel {
    var typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the same object again for the fragment fields
    reader.rewind()
    // Rewinding needs the buffered reader that the obj(true) wrapper provides in ChannelAdapter.
    val channel = UserAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename leaves typename null, and the assertion throws.
    return Chat.ActiveChannel(
      __typename = typename!!,
      channel = channel
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat.ActiveChannel) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // UserAdapter writes into the same open object right after __typename, so both sets of keys
    // share one JSON object.
    UserAdapter.toJson(writer, customScalarAdapters, value.channel)
  }
}
