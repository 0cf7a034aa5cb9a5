/*
 * Writes the ChatQuery variables. Optional variables are written only when they are Present, so an
 * Absent one is left out of the JSON entirely. userChannelId is required and always written.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import app.graphql.adapters.ChannelStatusAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object ChatFilterInputAdapter : Adapter<ChatQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: ChatQuery) {
    // Present(null) still enters this branch and writes "permalink": null, which is not the same
    // as leaving the key out.
    if (value.permalink is Optional.Present) {
      writer.name("permalink")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.permalink)
    }
    if (value.id is Optional.Present) {
      writer.name("id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.id)
    }
    // userChannelId is not Optional, so it goes through the non-null adapter and has no null path.
    writer.name("userChannelId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
    if (value.filter is Optional.Present) {
      writer.name("filter")
      // present() unwraps the Optional, nullable() allows a null filter, and obj() nests
      // ChannelStatusAdapter's output in its own object.
      ChannelStatusAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.filter)
    }
  }
}
