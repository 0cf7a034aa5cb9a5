/*
 * Converts the create-message mutation's data payload between JSON and CreateMessageMutation.Data,
 * which carries one nullable createMessage field. Both directions delegate that field to
 * MessageFieldAdapter, wrapped so a JSON null maps to null and any other value is read or written
 * as a nested object.
 */
package app.chat.graphql

import app.chat2.CreateMessageMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CreateMessageMutationAdapter : Adapter<CreateMessageMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("createMessage")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateMessageMutation.Data {
    var createMessage: CreateMessageMutation.CreateMessage? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> createMessage = MessageFieldAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the key was absent, createMessage is still null here. The method returns Data without
    // raising an error.
    return CreateMessageMutation.Data(
      createMessage = createMessage
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateMessageMutation.Data,
  ) {
    writer.name("createMessage")
    MessageFieldAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.createMessage)
  }
}
