package app.chat.graphql

import app.chat2.AllChatIdsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

 /**
  * Root adapter for AllChatIdsQuery.Data. The chats object goes to EdgesAdapter, which hands each
  * edge to NodeHolderAdapter.
  */
 object ChatsAdapter :
    b_2<AllChatIdsQuery.Data> {
    val RESPONSE_NAMES = listOf("chats")

     override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): AllChatIdsQuery.Data {
        // Stays null unless branch 0 runs. A missing chats key is not treated as an error.
        var _chats: AllChatIdsQuery.Chats? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _chats = d_2.b(
                    d_2.d(
                        EdgesAdapter,
                        false,
                        1,
                        null
                    )
                ).b(reader, customScalarAdapters)
                else -> break
            }
        }
        return AllChatIdsQuery.Data(_chats)
    }

     override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: AllChatIdsQuery.Data
    ) {
        writer.W("chats")
        d_2.b(
            d_2.d(
                EdgesAdapter,
                false,
                1,
                null
            )
        ).a(writer, customScalarAdapters, value.chats)
    }
}
