/*
 * Writes the variables of AddMemberMutation as JSON: "input" as an object through
 * ChannelPostAdapter, then "userChannelId" as a string. fromJson always throws, so these variables
 * can only be sent.
 */
package app.chat.graphql

import app.chat2.AddMemberMutation
import app.graphql.adapters.ChannelPostAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Only serializes the mutation variables. Reading always throws.
 */
object AddMemberInputAdapter : Adapter<AddMemberMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddMemberMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddMemberMutation) {
    writer.name("input")
    // obj() writes the input as a nested JSON object rather than a scalar.
    ChannelPostAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    writer.name("userChannelId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
  }
}
