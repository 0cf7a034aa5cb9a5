/*
 * Reads and writes CreateMessageMutation.Message, which pairs __typename with a message value
 * parsed by MessageAdapter2 from the same JSON object. fromJson reads __typename in a first pass,
 * then rewinds, and MessageAdapter2 parses the whole object again. toJson writes __typename first
 * and then lets MessageAdapter2 fill in the rest of that object.
 */
package app.chat.graphql

import app.chat.adapters.MessageAdapter2
import app.chat2.CreateMessageMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MessageFragmentAdapter : Adapter<CreateMessageMutation.Message> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateMessageMutation.Message {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    // The rewind above has already put the reader back at the object's first field, so
    // MessageAdapter2 reads from the start.
    val message = MessageAdapter2.fromJson(reader, customScalarAdapters)
    // typename!! requires a __typename key in the response and throws a NullPointerException if it
    // is missing.
    return CreateMessageMutation.Message(
      __typename = typename!!,
      message = message
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateMessageMutation.Message,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters,
            value.__typename)
    MessageAdapter2.toJson(writer, customScalarAdapters, value.message)
  }
}
