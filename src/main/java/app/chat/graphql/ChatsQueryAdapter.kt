package app.chat.graphql

import app.chat2.ChatsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChatsQueryAdapter : b_2<ChatsQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("chats")
  override fun b(reader: f_2, customScalarAdapters: k_2): ChatsQuery.Data {
    var chats: ChatsQuery.Chats? = null
    while (true) {
      // Only index 0, "chats", is read; any other index ends the loop.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> chats = d_2.b(d_2.c(
                ChatsConnectionAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    // chats stays null if the response had no "chats" key.
    return ChatsQuery.Data(
      chats = chats
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: ChatsQuery.Data,
  ) {
    writer.W("chats")
    d_2.b(d_2.c(ChatsConnectionAdapter)).a(writer, customScalarAdapters, value.chats)
  }
}
