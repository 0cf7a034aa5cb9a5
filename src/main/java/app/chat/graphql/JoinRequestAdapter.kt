package app.chat.graphql

import app.chat2.DeclineJoinRequestMutation.DeclineJoinRequest
import app.chat2.DeclineJoinRequestMutation.JoinRequest
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object JoinRequestAdapter : b_2<DeclineJoinRequest> {
  /**
   * joinRequest is the only mapped name, so index 0 is the only branch.
   */
  val RESPONSE_NAMES = listOf("joinRequest")

  override fun b(reader: f_2, customScalarAdapters: k_2): DeclineJoinRequest {
    var _joinRequest: JoinRequest? = null

    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        // Any other result ends the loop, and joinRequest stays null if it never appeared.
        0 -> _joinRequest = d_2.b(d_2.c(TypenameUnionAdapter, true)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    return DeclineJoinRequest(_joinRequest)
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: DeclineJoinRequest) {
    writer.W("joinRequest")
    // Use the same chain as the read.
    d_2.b(d_2.c(TypenameUnionAdapter, true)).a(writer, customScalarAdapters, value.joinRequest)
  }
}
