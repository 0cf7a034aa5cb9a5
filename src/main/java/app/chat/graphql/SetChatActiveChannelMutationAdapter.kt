package app.chat.graphql

import app.chat2.SetChatActiveChannelMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Maps the mutation's data object, whose only key is setChatActiveChannel.
 */
object SetChatActiveChannelMutationAdapter : b_2<SetChatActiveChannelMutation.Data> {

  val RESPONSE_NAMES = listOf("setChatActiveChannel")

  override fun b(reader: f_2, customScalarAdapters: k_2): SetChatActiveChannelMutation.Data {
    var _setChatActiveChannel: SetChatActiveChannelMutation.SetChatActiveChannel? = null
    while (true) {
      // Branch 0 is the only entry in RESPONSE_NAMES; any other result ends the loop, so a missing
      // key leaves the field null.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _setChatActiveChannel = d_2.b(d_2.d(SetChatActiveChannelChatAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return SetChatActiveChannelMutation.Data(setChatActiveChannel = _setChatActiveChannel)
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: SetChatActiveChannelMutation.Data) {
    writer.W("setChatActiveChannel")
    d_2.b(d_2.d(SetChatActiveChannelChatAdapter)).a(writer, customScalarAdapters, value.setChatActiveChannel)
  }
}
