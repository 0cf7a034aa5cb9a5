/*
 * Converts W2EStats: its ViewerStat field is a nested object handed to ActionStatsAdapter through
 * obj(), and TotalVcoub is an untyped value passed through AnyAdapter. UserAdapter reaches this
 * adapter the same way, so it sits between the user object and the per-action counts.
 */
package app.graphql.adapter

import app.graphql.RewardsStatsQuery.ViewerStat
import app.graphql.RewardsStatsQuery.W2EStats
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object TotalStatsAdapter : Adapter<W2EStats> {
  val RESPONSE_NAMES = listOf("ViewerStat", "TotalVcoub")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): W2EStats {
    var viewerStat: ViewerStat? = null
    var totalVcoub: Any? = null
    // Each iteration reads one key; the two keys work in either order, and a duplicate key
    // overwrites the earlier value.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> viewerStat = ActionStatsAdapter.obj().fromJson(reader, customScalarAdapters)
        1 -> totalVcoub = AnyAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Both fields are required: if TotalVcoub is missing, totalVcoub!! throws NullPointerException
    // even after ViewerStat has been fully parsed.
    return W2EStats(
      ViewerStat = viewerStat!!,
      TotalVcoub = totalVcoub!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: W2EStats) {
    writer.name("ViewerStat")
    ActionStatsAdapter.obj().toJson(writer, customScalarAdapters, value.ViewerStat)
    writer.name("TotalVcoub")
    AnyAdapter.toJson(writer, customScalarAdapters, value.TotalVcoub)
  }
}
