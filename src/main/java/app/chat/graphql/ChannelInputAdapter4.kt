/*
 * Writes the CreateChatMutation variables into the request: input goes through PermalinkAdapter
 * and userChannelId is written as a non-null string, and both are always written.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import app.graphql.adapters.PermalinkAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object ChannelInputAdapter4 : Adapter<CreateChatMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation {
    // Variables are only ever written, so reading this type back always throws
    // IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: CreateChatMutation) {
    writer.name("input")
    // obj() wraps PermalinkAdapter's fields in a nested JSON object under the input key.
    PermalinkAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    writer.name("userChannelId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
  }
}
