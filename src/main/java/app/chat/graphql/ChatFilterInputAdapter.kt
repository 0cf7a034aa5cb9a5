package app.chat.graphql

import app.chat2.ChatQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.Optional
import app.graphql.api.ResponseAdapter
import app.graphql.adapters.ChannelStatusAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

object ChatFilterInputAdapter : ResponseAdapter<ChatQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery {
    // Variables adapter only: ChatQuery is written as request input and never read back.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: ChatQuery) {
    if (value.permalink is Optional.Present) {
      writer.name("permalink")
      Adapters.present(Adapters.NullableStringAdapter).toJson(writer, customScalarAdapters, value.permalink)
    }
    if (value.id is Optional.Present) {
      writer.name("id")
      Adapters.present(Adapters.NullableStringAdapter).toJson(writer, customScalarAdapters, value.id)
    }
    // userChannelId is required and always written, unlike the Optional fields around it.
    writer.name("userChannelId")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
    // An Absent filter drops the key and Present(null) sends "filter": null. A present object is
    // written by ChannelStatusAdapter.
    if (value.filter is Optional.Present) {
      writer.name("filter")
      Adapters.present(Adapters.nullable(Adapters.obj(ChannelStatusAdapter))).toJson(writer,
          customScalarAdapters, value.filter)
    }
  }
}
