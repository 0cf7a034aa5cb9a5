package app.chat.graphql

import app.chat2.CreateMessageMutation
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

/**
 * Top-level data of CreateMessageMutation; the created message is parsed by
 * MessageFragmentAdapter.
 */
object MessageFieldAdapter : ResponseAdapter<CreateMessageMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("message")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateMessageMutation.Data {
    var message: CreateMessageMutation.Message? = null
    while(true) {
      // Any result other than 0 ends the loop, so without a "message" key the Data holds null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> message = Adapters.nullable(Adapters.obj(MessageFragmentAdapter, true)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return CreateMessageMutation.Data(
      message = message
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: CreateMessageMutation.Data) {
    writer.name("message")
    // Uses the same obj(..., true) wrapper as fromJson, so writing and reading agree.
    Adapters.nullable(Adapters.obj(MessageFragmentAdapter, true)).toJson(writer,
        customScalarAdapters, value.message)
  }
}
