/*
 * Reads and writes the createMessage payload of CreateMessageMutation, which carries one message
 * field. The message object is handed to MessageFragmentAdapter, wrapped as a buffered, nullable
 * object in both directions.
 */
package app.chat.graphql

import app.chat2.CreateMessageMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MessageFieldAdapter : Adapter<CreateMessageMutation.CreateMessage> {
  val RESPONSE_NAMES: List<String> = listOf("message")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateMessageMutation.CreateMessage {
    var message: CreateMessageMutation.Message? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Buffering lets MessageFragmentAdapter read the message object again, and a JSON null
        // message becomes null.
        0 -> message = MessageFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A response without a message field still produces a CreateMessage, with message null.
    return CreateMessageMutation.CreateMessage(
      message = message
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: CreateMessageMutation.CreateMessage) {
    writer.name("message")
    MessageFragmentAdapter.obj(true).nullable().toJson(writer,
        customScalarAdapters, value.message)
  }
}
