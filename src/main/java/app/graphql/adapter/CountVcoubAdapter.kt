package app.graphql.adapter

import app.graphql.RewardsStatsQuery.Likes
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object CountVcoubAdapter : b_2<Likes> {
  /**
   * These names are capitalized. ViewsAdapter reads the same two names into a Views instead of a
   * Likes.
   */
  val RESPONSE_NAMES = listOf("Count", "Vcoub")

  override fun b(reader: f_2, customScalarAdapters: k_2): Likes {
    var count: Any? = null
    var vcoub: Any? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        // Both values are kept untyped as Any.
        0 -> count = d_2.g.b(reader, customScalarAdapters)
        1 -> vcoub = d_2.g.b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Both fields are required. A missing one throws NullPointerException here.
    return Likes(
      count = count!!,
      vcoub = vcoub!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: Likes) {
    writer.W("Count")
    d_2.g.a(writer, customScalarAdapters, value.count)
    writer.W("Vcoub")
    d_2.g.a(writer, customScalarAdapters, value.vcoub)
  }
}
