package app.graphql.adapter

import app.graphql.RewardsStatsQuery.User
import app.graphql.RewardsStatsQuery.W2EStats
import app.graphql.RewardsStatsQuery.W2eSettings
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UserAdapter : b_2<User> {
  /**
   * Both names are matched exactly and differ in the case of the E. Branch numbers follow this
   * order.
   */
  val RESPONSE_NAMES = listOf("w2EStats", "w2eSettings")

  override fun b(reader: f_2, customScalarAdapters: k_2): User {
    var w2EStats: W2EStats? = null
    var w2eSettings: W2eSettings? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        0 -> w2EStats = d_2.d(TotalStatsAdapter).b(reader, customScalarAdapters)
        // w2eSettings is read by VcoubBatchAdapter, not by an adapter named after the field.
        1 -> w2eSettings = d_2.d(VcoubBatchAdapter).b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Both nested objects are required. A missing one throws NullPointerException.
    return User(
      w2EStats = w2EStats!!,
      w2eSettings = w2eSettings!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: User) {
    writer.W("w2EStats")
    d_2.d(TotalStatsAdapter).a(writer, customScalarAdapters, value.w2EStats)
    writer.W("w2eSettings")
    d_2.d(VcoubBatchAdapter).a(writer, customScalarAdapters, value.w2eSettings)
  }
}
