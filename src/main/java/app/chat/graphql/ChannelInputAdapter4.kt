package app.chat.graphql

import app.chat2.CreateChatMutation
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.adapters.PermalinkAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

object ChannelInputAdapter4 : ResponseAdapter<CreateChatMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation {
    // Serializes CreateChatMutation variables only; trying to read them is a usage error.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: CreateChatMutation) {
    // Both variables are required and always written; input is a non-null object written by
    // PermalinkAdapter.
    writer.name("input")
    Adapters.obj(PermalinkAdapter).toJson(writer, customScalarAdapters, value.input)
    writer.name("userChannelId")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
  }
}
