package app.chat.graphql

import app.chat2.JoinChatMutation
import app.graphql.adapters.IdRefAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Serializes the mutation's variables only; reading one back always throws.
 */
object UserChannelInputAdapter2 : b_2<JoinChatMutation> {

  override fun b(reader: f_2, customScalarAdapters: k_2): JoinChatMutation {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Writes input, then userChannelId, both unconditionally.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: JoinChatMutation) {
    writer.W("input")
    d_2.d(IdRefAdapter).a(writer, customScalarAdapters, value.input)
    writer.W("userChannelId")
    d_2.a.a(writer, customScalarAdapters, value.userChannelId)
  }
}
