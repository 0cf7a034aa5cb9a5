package app.chat.graphql

import app.chat2.JoinRequestsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object PageInfoAdapter2 : b_2<JoinRequestsQuery.PageInfo> {
  val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "hasPreviousPage")
  /**
   * Both flags are nullable: an absent key leaves null, not false.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): JoinRequestsQuery.PageInfo {
    var hasNextPage: Boolean? = null
    var hasPreviousPage: Boolean? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> hasNextPage = d_2.l.b(reader, customScalarAdapters)
        1 -> hasPreviousPage = d_2.l.b(reader, customScalarAdapters)
        else -> break
      }
    }
    return JoinRequestsQuery.PageInfo(
      hasNextPage = hasNextPage,
      hasPreviousPage = hasPreviousPage
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: JoinRequestsQuery.PageInfo,
  ) {
    // Both keys are always written, hasNextPage first, even when a value is null.
    writer.W("hasNextPage")
    d_2.l.a(writer, customScalarAdapters,
            value.hasNextPage)
    writer.W("hasPreviousPage")
    d_2.l.a(writer, customScalarAdapters,
            value.hasPreviousPage)
  }
}
