package app.chat.graphql

import app.chat2.SetChatActiveChannelMutation
import app.graphql.adapters.ChannelLinkAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Only writes variables; reading this type always throws IllegalStateException.
 */
object ChannelInputAdapter2 : b_2<SetChatActiveChannelMutation> {

  override fun b(reader: f_2, customScalarAdapters: k_2): SetChatActiveChannelMutation {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Exactly one key, input, is written.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: SetChatActiveChannelMutation) {
    writer.W("input")
    d_2.d(ChannelLinkAdapter).a(writer, customScalarAdapters, value.input)
  }
}
