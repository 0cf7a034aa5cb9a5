package app.chat.graphql

import app.chat2.ChannelsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelsDataAdapter2 : Adapter<ChannelsQuery.UsersData> {
  val RESPONSE_NAMES: List<String> = listOf("channels")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ChannelsQuery.UsersData {
    var channels: List<ChannelsQuery.Channel?>? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      // Both the list and each element may be null. For example, [null, {...}] decodes to a
      // two-item list whose first item is null.
      channels = ChannelAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters) }
    return ChannelsQuery.UsersData(
        
        channels = channels
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ChannelsQuery.UsersData,
  ) {
    // This is always written, even when channels is null.
    writer.name("channels")
    ChannelAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.channels)
  }
}
