package app.chat.graphql

import app.chat2.BanMemberMutation
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

object ChatFieldAdapter4 : ResponseAdapter<BanMemberMutation.BanMember> {
  val RESPONSE_NAMES: List<String> = listOf("chat")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BanMemberMutation.BanMember {
    var chat: BanMemberMutation.Chat? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The true flag goes with ChatTypeNameAdapter, which rewinds the reader to parse one
        // object twice. toJson uses the same wrapper, so reading and writing match.
        0 -> chat = Adapters.nullable(Adapters.obj(ChatTypeNameAdapter, true)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return BanMemberMutation.BanMember(
      chat = chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: BanMemberMutation.BanMember) {
    writer.name("chat")
    Adapters.nullable(Adapters.obj(ChatTypeNameAdapter, true)).toJson(writer, customScalarAdapters,
        value.chat)
  }
}
