package app.chat.graphql

import app.chat2.AllChatIdsQuery
import app.graphql.api.Adapters
import app.graphql.api.CustomScalarAdapters
import app.graphql.api.Optional
import app.graphql.api.ResponseAdapter
import app.graphql.json.JsonReader
import app.graphql.json.JsonWriter

object CountFieldAdapter : ResponseAdapter<AllChatIdsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllChatIdsQuery {
    // This adapter only writes AllChatIdsQuery variables; there is no response form to parse.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: AllChatIdsQuery) {
    // An Absent count leaves the key out entirely, while Present(null) writes an explicit null.
    if (value.count is Optional.Present) {
      writer.name("count")
      Adapters.present(Adapters.NullableIntAdapter).toJson(writer, customScalarAdapters, value.count)
    }
  }
}
