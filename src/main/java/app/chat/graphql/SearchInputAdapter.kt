package app.chat.graphql

import app.chat2.ChannelsQuery
import p7.Adapter
import p7.CustomScalarAdapters
import p7.NullableIntAdapter
import p7.Optional
import p7.StringAdapter
import p7.present
import t7.JsonReader
import t7.JsonWriter

object SearchInputAdapter : Adapter<ChannelsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ChannelsQuery {
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ChannelsQuery,
  ) {
    // The key "q" differs from the property name query.
    writer.name("q")
    StringAdapter.toJson(writer, customScalarAdapters, value.query)
    // An absent limit writes no key at all, while Present(null) writes "limit": null, so the two
    // cases stay distinct.
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
  }
}
