/*
 * Top-level adapter for MembersAfterQuery data: it reads or writes the chat field and passes its
 * object to ChannelsDataAdapter, which passes channels on to ReversedConnectionAdapter.
 */
package app.chat.graphql

import app.chat2.MembersAfterQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelsQueryDataAdapter : Adapter<MembersAfterQuery.Data> {

  val RESPONSE_NAMES = listOf("chat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersAfterQuery.Data {
    var _chat: MembersAfterQuery.Chat? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() without true streams the chat object straight from the reader, with no buffering.
        0 -> _chat = ChannelsDataAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // chat is null both when the response has "chat": null and when the key is absent.
    return MembersAfterQuery.Data(chat = _chat)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MembersAfterQuery.Data) {
    writer.name("chat")
    ChannelsDataAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
