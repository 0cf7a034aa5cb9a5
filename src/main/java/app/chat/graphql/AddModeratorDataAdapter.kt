package app.chat.graphql

import app.chat2.AddModeratorMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Holds the addModerator payload, whose only key is "chat".
 */
object AddModeratorDataAdapter : b_2<AddModeratorMutation.AddModerator> {

  val RESPONSE_NAMES = listOf("chat")

  override fun b(reader: f_2, customScalarAdapters: k_2): AddModeratorMutation.AddModerator {
    var _chat: AddModeratorMutation.Chat? = null
    while (true) {
      // Index 0 is "chat"; any other result stops reading, and a missing chat key gives chat =
      // null.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _chat = d_2.b(d_2.c(AddModeratorChatAdapter, true)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return AddModeratorMutation.AddModerator(chat = _chat)
  }

  /**
   * The key is written before its value, using the same adapter chain as the reader.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: AddModeratorMutation.AddModerator) {
    writer.W("chat")
    d_2.b(d_2.c(AddModeratorChatAdapter, true)).a(writer, customScalarAdapters, value.chat)
  }
}
