package app.graphql.adapter

import app.graphql.RewardsStatsQuery.ViewerStat
import app.graphql.RewardsStatsQuery.W2EStats
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object TotalStatsAdapter : b_2<W2EStats> {
  /**
   * Branch 0 is the nested stats object and branch 1 the untyped total.
   */
  val RESPONSE_NAMES = listOf("ViewerStat", "TotalVcoub")

  override fun b(reader: f_2, customScalarAdapters: k_2): W2EStats {
    var viewerStat: ViewerStat? = null
    var totalVcoub: Any? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        // Nests ActionStatsAdapter, which in turn reads Likes and Views. One missing leaf fails
        // this whole object.
        0 -> viewerStat = d_2.d(ActionStatsAdapter).b(reader, customScalarAdapters)
        1 -> totalVcoub = d_2.g.b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Both fields are required.
    return W2EStats(
      viewerStat = viewerStat!!,
      totalVcoub = totalVcoub!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: W2EStats) {
    writer.W("ViewerStat")
    d_2.d(ActionStatsAdapter).a(writer, customScalarAdapters, value.viewerStat)
    writer.W("TotalVcoub")
    d_2.g.a(writer, customScalarAdapters, value.totalVcoub)
  }
}
