/*
 * Reads and writes ChatsQuery.Node, made of the object's __typename and a chat value that
 * ChannelAdapter builds from the same JSON object. fromJson reads __typename, then rewinds so
 * ChannelAdapter can parse the object from its start. This works when the caller supplies a
 * buffered reader, as ChatEdgeAdapter3 does with obj(true).
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.ChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatNodeFragmentAdapter : Adapter<ChatsQuery.Node> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatsQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)
    // The typename!! turns an absent __typename into a NullPointerException.
    return ChatsQuery.Node(
      __typename = typename!!,
      chat = chat
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ChatsQuery.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters,
            value.__typename)
    // ChannelAdapter adds its fields beside __typename in the same object.
    ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
  }
}
