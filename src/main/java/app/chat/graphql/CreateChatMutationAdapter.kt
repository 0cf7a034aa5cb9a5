package app.chat.graphql

import app.chat2.CreateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Outermost CreateChatMutation data: createChat goes through ChatWrapperAdapter, and its chat then
 * goes through ChatFieldsAdapter.
 */
object CreateChatMutationAdapter : b_2<CreateChatMutation.Data> {
    val RESPONSE_NAMES = listOf("createChat")

    override fun b(reader: f_2, customScalarAdapters: k_2): CreateChatMutation.Data {
        var __createChat: CreateChatMutation.CreateChat? = null

        while (true) {
            when(reader.F0(RESPONSE_NAMES)) {
                0 -> __createChat = d_2.b(d_2.c(ChatWrapperAdapter, false))
                        .b(reader, customScalarAdapters)

                else -> break
            }
        }

        // createChat is null when the response has no createChat field.
        return CreateChatMutation.Data(__createChat)
    }

    override fun a(
            writer: g_2,
            customScalarAdapters: k_2,
            value: CreateChatMutation.Data
    ) {
        writeCreateChat(writer, customScalarAdapters, value)
    }

    fun writeCreateChat(writer: g_2, customScalarAdapters: k_2, value: CreateChatMutation.Data) {
        writer.W("createChat")
        d_2.b(d_2.c(ChatWrapperAdapter, false)).a(writer, customScalarAdapters, value.createChat)
    }
}
