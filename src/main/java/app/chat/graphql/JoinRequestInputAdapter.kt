package app.chat.graphql

import app.chat2.LeaveChatMutation
import app.graphql.adapters.IdOnlyRefAdapter
import p7.Adapter
import p7.CustomScalarAdapters
import p7.StringAdapter
import p7.obj
import t7.JsonReader
import t7.JsonWriter

object JoinRequestInputAdapter : Adapter<LeaveChatMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeaveChatMutation {
    // This adapter only writes. Decoding always throws, because this type is never read from a
    // response.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: LeaveChatMutation,
  ) {
    // Both keys are always written, input first; neither is optional.
    writer.name("input")
    IdOnlyRefAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    writer.name("userChannelId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
  }
}
