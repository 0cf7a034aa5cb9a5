/*
 * Serializes the query's address for sending, and refuses to read, because fromJson throws
 * IllegalStateException on every call.
 */
package app.graphql.adapter

import app.graphql.RewardsStatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Writes the query's variables; they are never read back from a response.
object AddressInputAdapter : Adapter<RewardsStatsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RewardsStatsQuery {
    // Any attempt to decode a RewardsStatsQuery through this adapter ends here, without reading
    // anything from the reader.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: RewardsStatsQuery) {
    // Only the name and its value are written; the caller must open and close the surrounding JSON
    // object.
    writer.name("address")
    AnyAdapter.toJson(writer, customScalarAdapters, value.address)
  }
}
