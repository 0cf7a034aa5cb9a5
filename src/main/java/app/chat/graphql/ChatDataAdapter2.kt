package app.chat.graphql

import app.chat2.MembersBeforeQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

/**
 * Top-level data of MembersBeforeQuery, shaped data.chat.channels; ChannelsFieldAdapter parses the
 * chat level.
 */
object ChatDataAdapter2 : ResponseAdapter<MembersBeforeQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("chat")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery.Data {
    var chat: MembersBeforeQuery.Chat? = null
    while(true) {
      // Any result other than 0 ends the loop, so a null or missing "chat" leaves chat null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> chat = Adapters.nullable(Adapters.obj(ChannelsFieldAdapter)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MembersBeforeQuery.Data(
      chat = chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: MembersBeforeQuery.Data) {
    writer.name("chat")
    Adapters.nullable(Adapters.obj(ChannelsFieldAdapter)).toJson(writer, customScalarAdapters,
        value.chat)
  }
}
