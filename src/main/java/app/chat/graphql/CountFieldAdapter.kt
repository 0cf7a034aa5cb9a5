/*
 * Writes the AllChatIdsQuery variables, which consist only of the optional count, and reading them
 * back always throws.
 */
package app.chat.graphql

import app.chat2.AllChatIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object CountFieldAdapter : Adapter<AllChatIdsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllChatIdsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: AllChatIdsQuery) {
    // With count Absent nothing is written, so the variables object stays empty. Present(null)
    // writes "count": null, and Present(20) writes "count": 20.
    if (value.count is Optional.Present) {
      writer.name("count")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.count)
    }
  }
}
