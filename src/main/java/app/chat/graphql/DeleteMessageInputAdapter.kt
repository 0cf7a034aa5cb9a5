/*
 * Writes DeleteMessageMutation's variables as two named JSON values, input then userChannelId, and
 * refuses to read them back. toJson emits names and values only, so the enclosing object must
 * already be open when it runs.
 */
package app.chat.graphql

import app.chat2.DeleteMessageMutation
import app.graphql.adapters.IdOnlyAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Only serializes the mutation variables. Reading always throws.
 */
object DeleteMessageInputAdapter : Adapter<DeleteMessageMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteMessageMutation {
    // Variables only go out to the server, so there is no response shape here to parse.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeleteMessageMutation) {
    writer.name("input")
    // input goes out as a nested JSON object, with obj() opening and closing the braces around
    // IdOnlyAdapter's fields.
    IdOnlyAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    writer.name("userChannelId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
  }
}
