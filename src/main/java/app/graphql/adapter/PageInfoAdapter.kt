package app.graphql.adapter

import app.graphql.TokensQuery.PageInfo
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object PageInfoAdapter : b_2<PageInfo> {
  val RESPONSE_NAMES = listOf("endCursor", "hasNextPage")

  override fun b(reader: f_2, customScalarAdapters: k_2): PageInfo {
    var endCursor: Any? = null
    var hasNextPage: Boolean? = null
    loop@ while(true) {
      when(reader.F0(RESPONSE_NAMES)) {
        // endCursor and hasNextPage are read by different members of d_2.
        0 -> endCursor = d_2.m.b(reader, customScalarAdapters)
        1 -> hasNextPage = d_2.f.b(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // endCursor is passed on without !!, so it may be null. hasNextPage is required and throws if
    // absent.
    return PageInfo(
      endCursor = endCursor,
      hasNextPage = hasNextPage!!
    )
  }

  override fun a(writer: g_2, customScalarAdapters: k_2,
      value: PageInfo) {
    writer.W("endCursor")
    d_2.m.a(writer, customScalarAdapters, value.endCursor)
    writer.W("hasNextPage")
    d_2.f.a(writer, customScalarAdapters, value.hasNextPage)
  }
}
