/*
 * Top-level adapter for the MembersBeforeQuery response data. It reads or writes the chat field
 * and hands its contents to ChannelsFieldAdapter, which hands channels to ConnectionAdapter, so
 * the response is parsed as Data, then Chat, then Channels.
 */
package app.chat.graphql

import app.chat2.MembersBeforeQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatDataAdapter2 : Adapter<MembersBeforeQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("chat")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery.Data {
    var chat: MembersBeforeQuery.Chat? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nullable() maps a JSON null chat to null before ChannelsFieldAdapter is reached.
        0 -> chat = ChannelsFieldAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the response has no chat field, Data is built with chat null.
    return MembersBeforeQuery.Data(
      chat = chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: MembersBeforeQuery.Data) {
    writer.name("chat")
    ChannelsFieldAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.chat)
  }
}
