package app.chat.graphql

import app.chat2.BanMemberMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object BanMemberMutationAdapter : b_2<BanMemberMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("banMember")
  override fun b(reader: f_2, customScalarAdapters: k_2): BanMemberMutation.Data {
    var banMember: BanMemberMutation.BanMember? = null
    while (true) {
      // Index 0 is "banMember"; any other index ends the loop.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> banMember = d_2.b(d_2.c(
                ChatFieldAdapter4)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    // banMember stays null when the response has no "banMember" key.
    return BanMemberMutation.Data(
      banMember = banMember
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: BanMemberMutation.Data,
  ) {
    writer.W("banMember")
    // The key is written even when value.banMember is null.
    d_2.b(d_2.c(ChatFieldAdapter4)).a(writer, customScalarAdapters, value.banMember)
  }
}
