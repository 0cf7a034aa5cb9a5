package app.graphql.adapter

import app.graphql.RewardsStatsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

// Writes the query's variables; they are never read back from a response.
object AddressInputAdapter : b_2<RewardsStatsQuery> {
  /**
   * Always throws, because this adapter only serializes.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): RewardsStatsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: RewardsStatsQuery) {
    // address is the only key written.
    writer.W("address")
    d_2.g.a(writer, customScalarAdapters, value.address)
  }
}
