/*
 * Maps the data object of UsersQuery, whose only key is channels, to and from UsersQuery.Data.
 * Both directions use the same wrapped ConversationNodeAdapter, so the shape that is read matches
 * the shape that is written. A response with no channels key gives null.
 */
package app.chat.graphql

import app.chat2.UsersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelsDataAdapter2 : Adapter<UsersQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("channels")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      UsersQuery.Data {
    var channels: List<UsersQuery.Channel?>? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      // Read the wrappers from the inside out: each element is a buffered object or null, and the
      // list itself may be null. For example, [null, {...}] gives a list of two entries whose
      // first entry is null.
      channels = ConversationNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters) }
    return UsersQuery.Data(
        
        channels = channels
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UsersQuery.Data,
  ) {
    writer.name("channels")
    ConversationNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.channels)
  }
}
