package app.chat.graphql

import app.chat2.AddModeratorMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Top-level data for AddModeratorMutation, holding only the "addModerator" key.
 */
object AddModeratorMutationAdapter : b_2<AddModeratorMutation.Data> {

  val RESPONSE_NAMES = listOf("addModerator")

  override fun b(reader: f_2, customScalarAdapters: k_2): AddModeratorMutation.Data {
    var _addModerator: AddModeratorMutation.AddModerator? = null
    while (true) {
      // Index 0 is addModerator; any other result ends the loop, leaving it null if the key is
      // absent.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _addModerator = d_2.b(d_2.d(AddModeratorDataAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return AddModeratorMutation.Data(addModerator = _addModerator)
  }

  /**
   * Writes the key, then its value through the same chain the reader uses.
   */
  override fun a(writer: g_2, customScalarAdapters: k_2, value: AddModeratorMutation.Data) {
    writer.W("addModerator")
    d_2.b(d_2.d(AddModeratorDataAdapter)).a(writer, customScalarAdapters, value.addModerator)
  }
}
