package app.chat.graphql

import app.chat2.AllChatIdsQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Handles the chats object. edges is a list, and each element of it is handed to
 * NodeHolderAdapter.
 */
object EdgesAdapter :
    b_2<AllChatIdsQuery.Chats> {
    val RESPONSE_NAMES = listOf("edges")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): AllChatIdsQuery.Chats {
        // The type allows both a null list and null entries. It stays null if the edges key never
        // appears.
        var _edges: List<AllChatIdsQuery.Edge?>? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _edges = d_2.b(
                    d_2.a(
                        d_2.b(
                            d_2.d(
                                NodeHolderAdapter,
                                false,
                                1,
                                null
                            )
                        )
                    )
                ).b(reader, customScalarAdapters)
                else -> break
            }
        }
        return AllChatIdsQuery.Chats(_edges)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: AllChatIdsQuery.Chats
    ) {
        writer.W("edges")
        // The nesting mirrors b exactly. Changing one side without the other breaks reading back
        // what is written.
        d_2.b(
            d_2.a(
                d_2.b(
                    d_2.d(
                        NodeHolderAdapter,
                        false,
                        1,
                        null
                    )
                )
            )
        ).a(writer, customScalarAdapters, value.edges)
    }
}
