package app.chat.graphql

import app.chat2.MembersBeforeQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

object ChannelsFieldAdapter : ResponseAdapter<MembersBeforeQuery.Chat> {
  val RESPONSE_NAMES: List<String> = listOf("channels")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery.Chat {
    var channels: MembersBeforeQuery.Channels? = null
    while(true) {
      // Only index 0 is handled and any other result ends the loop, so a response without
      // "channels" gives a Chat whose channels is null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> channels = Adapters.nullable(Adapters.obj(ConnectionAdapter)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MembersBeforeQuery.Chat(
      channels = channels
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: MembersBeforeQuery.Chat) {
    // Field names are written with no beginObject, so the caller must already have an object open
    // on writer.
    writer.name("channels")
    Adapters.nullable(Adapters.obj(ConnectionAdapter)).toJson(writer, customScalarAdapters,
        value.channels)
  }
}
