/*
 * Maps the chat object of MembersBeforeQuery, which holds only the channels connection, between
 * JSON and MembersBeforeQuery.Chat. The connection is handed to ConnectionAdapter in both
 * directions.
 */
package app.chat.graphql

import app.chat2.MembersBeforeQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelsFieldAdapter : Adapter<MembersBeforeQuery.Chat> {
  /**
   * Index 0 from selectName selects channels, and any other result ends the read loop.
   */
  val RESPONSE_NAMES: List<String> = listOf("channels")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery.Chat {
    var channels: MembersBeforeQuery.Channels? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // A missing or JSON-null channels field leaves channels null.
        0 -> channels = ConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The Chat is built even when the response has no channels field.
    return MembersBeforeQuery.Chat(
      channels = channels
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: MembersBeforeQuery.Chat) {
    writer.name("channels")
    ConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.channels)
  }
}
