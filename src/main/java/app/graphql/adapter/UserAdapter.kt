/*
 * Converts the User object by handing w2EStats to TotalStatsAdapter and w2eSettings to
 * VcoubBatchAdapter, each wrapped in obj() to handle its braces. UserResponseAdapter calls this
 * adapter, so decoding the rewards query runs UserResponseAdapter, then this adapter, then those
 * two and their own nested adapters in turn.
 */
package app.graphql.adapter

import app.graphql.RewardsStatsQuery.User
import app.graphql.RewardsStatsQuery.W2EStats
import app.graphql.RewardsStatsQuery.W2eSettings
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object UserAdapter : Adapter<User> {
  /**
   * Keys are matched exactly as written, so w2EStats and w2eSettings must keep their different
   * capitalization of the e.
   */
  val RESPONSE_NAMES = listOf("w2EStats", "w2eSettings")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): User {
    var w2EStats: W2EStats? = null
    var w2eSettings: W2eSettings? = null
    // Either key can come first, and a duplicate key overwrites the earlier value.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> w2EStats = TotalStatsAdapter.obj().fromJson(reader, customScalarAdapters)
        1 -> w2eSettings = VcoubBatchAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Both fields are required: an absent key leaves its local null, and the matching !! throws
    // NullPointerException.
    return User(
      w2EStats = w2EStats!!,
      w2eSettings = w2eSettings!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: User) {
    writer.name("w2EStats")
    TotalStatsAdapter.obj().toJson(writer, customScalarAdapters, value.w2EStats)
    writer.name("w2eSettings")
    VcoubBatchAdapter.obj().toJson(writer, customScalarAdapters, value.w2eSettings)
  }
}
