/*
 * Writes the variables of UsersQuery as JSON: q always, and limit only when the caller set it.
 * Reading is unsupported, and fromJson always throws IllegalStateException.
 */
package app.chat.graphql

import app.chat2.UsersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object SearchInputAdapter : Adapter<UsersQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      UsersQuery {
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UsersQuery,
  ) {
    writer.name("q")
    StringAdapter.toJson(writer, customScalarAdapters, value.q)
    // An Optional.Absent limit leaves the key out entirely, while Optional.Present(null) writes
    // limit: null. For example, Present(20) writes limit: 20.
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
  }
}
