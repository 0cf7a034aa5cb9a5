package app.chat.graphql

import app.chat2.ChatQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Top-level ChatQuery data. Its one field, chat, goes through ChannelDetailsAdapter and stays null
 * when absent.
 */
object ChatQueryAdapter: b_2<ChatQuery.Data> {
    val RESPONSE_NAMES = listOf("chat")

    override fun b(reader: f_2, customScalarAdapters: k_2): ChatQuery.Data {
        var __chat: ChatQuery.Chat? = null

        while (true) {
            when(reader.F0(RESPONSE_NAMES)) {
                0 -> __chat = d_2.b(d_2.c(ChannelDetailsAdapter, false)).b(reader, customScalarAdapters)
                else -> break
            }
        }

        return ChatQuery.Data(__chat)
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: ChatQuery.Data) {
        writeChatQuery(writer, customScalarAdapters, value)
    }

    /**
     * Must use the same adapter chain as b so that the written chat parses back the same way.
     */
    fun writeChatQuery(writer: g_2, customScalarAdapters: k_2, value: ChatQuery.Data) {
        writer.W("chat")
        d_2.b(d_2.c(ChannelDetailsAdapter, false)).a(writer, customScalarAdapters, value.chat)
    }
}
