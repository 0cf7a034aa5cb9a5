package app.graphql.adapter

import app.graphql.RewardsStatsQuery.Likes
import app.graphql.RewardsStatsQuery.ViewerStat
import app.graphql.RewardsStatsQuery.Views
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ActionStatsAdapter : b_2<ViewerStat> {
  /**
   * Branches 0, 1 and 2 below follow this order.
   */
  val RESPONSE_NAMES = listOf("Likes", "Views", "PendingActions")

  override fun b(reader: f_2, customScalarAdapters: k_2): ViewerStat {
    var likes: Likes? = null
    var views: Views? = null
    var pendingActions: Any? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        // Likes and Views list identical names, yet they are parsed by different adapters into
        // different types.
        0 -> likes = d_2.d(CountVcoubAdapter).b(reader, customScalarAdapters)
        1 -> views = d_2.d(ViewsAdapter).b(reader, customScalarAdapters)
        2 -> pendingActions = d_2.g.b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // All three fields are required, including pendingActions, which stays untyped.
    return ViewerStat(
      likes = likes!!,
      views = views!!,
      pendingActions = pendingActions!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: ViewerStat) {
    writer.W("Likes")
    d_2.d(CountVcoubAdapter).a(writer, customScalarAdapters, value.likes)
    writer.W("Views")
    d_2.d(ViewsAdapter).a(writer, customScalarAdapters, value.views)
    writer.W("PendingActions")
    d_2.g.a(writer, customScalarAdapters, value.pendingActions)
  }
}
