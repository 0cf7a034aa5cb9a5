package app.chat.graphql

import app.chat2.JoinRequestsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

object PaginationArgsAdapter : b_2<JoinRequestsQuery> {
  /**
   * Reading always fails, since these arguments are only ever written.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): JoinRequestsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: JoinRequestsQuery,
  ) {
    // Only arguments that were given are written
    if(value.after is y_2.c_2) {
      writer.W("after")
      d_2.e(d_2.i).a(writer, customScalarAdapters, value.after)
    }
    if(value.before is y_2.c_2) {
      writer.W("before")
      d_2.e(d_2.i).a(writer, customScalarAdapters, value.before)
    }
    if(value.first is y_2.c_2) {
      writer.W("first")
      d_2.e(d_2.k).a(writer, customScalarAdapters, value.first)
    }
    if(value.last is y_2.c_2) {
      writer.W("last")
      d_2.e(d_2.k).a(writer, customScalarAdapters, value.last)
    }
  }
}
