package app.graphql.adapter

import app.graphql.RewardsStatsQuery.RewardsStatsData
import app.graphql.RewardsStatsQuery.User
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object UserResponseAdapter : b_2<RewardsStatsData> {
  /**
   * Holds the single wrapper field. Branch 0 below refers to it.
   */
  val RESPONSE_NAMES = listOf("user")

  override fun b(reader: f_2, customScalarAdapters: k_2): RewardsStatsData {
    var user: User? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        // Delegates to UserAdapter, which in turn requires both w2EStats and w2eSettings.
        0 -> user = d_2.d(UserAdapter).b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Throws if user never arrived.
    return RewardsStatsData(
      user = user!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: RewardsStatsData) {
    writer.W("user")
    d_2.d(UserAdapter).a(writer, customScalarAdapters, value.user)
  }
}
