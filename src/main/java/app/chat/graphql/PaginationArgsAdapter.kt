/*
 * Serializes the pagination variables of JoinRequestsQuery (after, before, first, last) into
 * request JSON. Each argument is an Optional, and only the Present ones are written, so an Absent
 * argument does not appear in the request at all. Parsing these variables back always throws.
 */
package app.chat.graphql

import app.chat2.JoinRequestsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object PaginationArgsAdapter : Adapter<JoinRequestsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequestsQuery {
    // Variables are only ever written into requests, so this path is always an error.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: JoinRequestsQuery,
  ) {
    // Only arguments that were given are written
    if(value.after is Optional.Present) {
      writer.name("after")
      // present() unwraps Optional.Present before NullableStringAdapter writes the value. For
      // example, after = Present("c1"), first = Present(20) and the others Absent produce only
      // "after":"c1" and "first":20, while Present(null) writes an explicit null.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
    }
    if(value.before is Optional.Present) {
      writer.name("before")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.before)
    }
    if(value.first is Optional.Present) {
      writer.name("first")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
    }
    if(value.last is Optional.Present) {
      writer.name("last")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.last)
    }
  }
}
