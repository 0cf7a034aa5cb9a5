package app.graphql.adapter

import app.graphql.RewardsStatsQuery.W2eSettings
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object VcoubBatchAdapter : b_2<W2eSettings> {
  /**
   * Branch 0 is vcoubBatch and branch 1 is totalActions, in this order.
   */
  val RESPONSE_NAMES = listOf("vcoubBatch", "totalActions")

  override fun b(reader: f_2, customScalarAdapters: k_2): W2eSettings {
    var vcoubBatch: Any? = null
    var totalActions: Int? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        0 -> vcoubBatch = d_2.g.b(reader, customScalarAdapters)
        // totalActions is read as Int, unlike the untyped vcoubBatch.
        1 -> totalActions = d_2.b.b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Both fields are required. A missing one throws NullPointerException.
    return W2eSettings(
      vcoubBatch = vcoubBatch!!,
      totalActions = totalActions!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: W2eSettings) {
    writer.W("vcoubBatch")
    d_2.g.a(writer, customScalarAdapters, value.vcoubBatch)
    writer.W("totalActions")
    d_2.b.a(writer, customScalarAdapters, value.totalActions)
  }
}
