/*
 * Writes the create-message mutation's variables as request JSON: an "input" object serialized by
 * MessageBodyAdapter, then the userChannelId string. Parsing these values from JSON is not
 * supported.
 */
package app.chat.graphql

import app.chat2.CreateMessageMutation
import app.graphql.adapters.MessageBodyAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object CreateMessageInputAdapter : Adapter<CreateMessageMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateMessageMutation {
    // These variables only travel from client to server, so reading them from a response is
    // treated as misuse and throws every time.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateMessageMutation,
  ) {
    writer.name("input")
    MessageBodyAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    writer.name("userChannelId")
    StringAdapter.toJson(writer, customScalarAdapters,
            value.userChannelId)
  }
}
