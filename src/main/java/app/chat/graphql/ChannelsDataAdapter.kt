/*
 * Maps the chat object of MembersAfterQuery, whose only field, channels, is read and written
 * through ReversedConnectionAdapter; ChannelsQueryDataAdapter calls this adapter for its chat
 * field.
 */
package app.chat.graphql

import app.chat2.MembersAfterQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelsDataAdapter : Adapter<MembersAfterQuery.Chat> {

  val RESPONSE_NAMES = listOf("channels")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersAfterQuery.Chat {
    var _channels: MembersAfterQuery.Channels? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nullable() maps a JSON null to a null channels value rather than calling
        // ReversedConnectionAdapter.
        0 -> _channels = ReversedConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A response without a channels key also leaves channels null.
    return MembersAfterQuery.Chat(channels = _channels)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MembersAfterQuery.Chat) {
    writer.name("channels")
    ReversedConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.channels)
  }
}
