package app.graphql.adapter

import app.graphql.RewardsStatsQuery.Views
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ViewsAdapter : b_2<Views> {
  /**
   * Same names as CountVcoubAdapter, but the result is built as Views.
   */
  val RESPONSE_NAMES = listOf("Count", "Vcoub")

  override fun b(reader: f_2, customScalarAdapters: k_2): Views {
    var count: Any? = null
    var vcoub: Any? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        0 -> count = d_2.g.b(reader, customScalarAdapters)
        1 -> vcoub = d_2.g.b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // A missing count or vcoub throws NullPointerException here.
    return Views(
      count = count!!,
      vcoub = vcoub!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: Views) {
    writer.W("Count")
    d_2.g.a(writer, customScalarAdapters, value.count)
    writer.W("Vcoub")
    d_2.g.a(writer, customScalarAdapters, value.vcoub)
  }
}
