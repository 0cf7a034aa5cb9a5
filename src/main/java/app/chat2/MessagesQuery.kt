package app.chat2

import app.chat.adapters.Message2
import app.chat.graphql.ChannelQueryInputAdapter
import app.chat.graphql.ChatHolderAdapter
import p7.a0_2
import p7.b_2
import p7.d
import p7.k_2
import p7.w_2
import p7.y_2
import t7.g_2

/**
 * chatId and chatPermalink feed the id and permalink arguments of chat. userChannelId is required
 * (ID!), so it is not wrapped in y_2.
 */
data class MessagesQuery(val chatId: y_2<String>, val chatPermalink: y_2<String>, val userChannelId: String,
                         val filter: y_2<ChatMessagesFilterInput>) : a0_2<MessagesQuery.Data> {

    // operation document
    override fun c(): String = document

    override fun name(): String = "messages"

    override fun id(): String = "87c93d3589e33b785db9f528f7cfb7dccf0f858467a0a2220cd7858d537844e7"

    // writes the operation variables
    override fun a(writer: g_2, customScalarAdapters: k_2) {
        ChannelQueryInputAdapter.writeChannelQueryInput(writer, customScalarAdapters, this)
    }

    // response adapter
    override fun b(): b_2<Data> = ChatHolderAdapter.d()

    data class Chat(val messages: Messages?)


    data class PageInfo(val hasNextPage: Boolean?, val hasPreviousPage: Boolean?)

    data class Messages(val pageInfo: PageInfo?, val edges: List<Edge?>?)

    /**
     * message holds the Message fragment fields; __typename names the concrete type.
     */
    data class Node(val __typename: String, val message: Message2)
    data class Edge(val cursor: String?, val node: Node?)

    data class Data(val chat: Chat?) : w_2.a_2

    companion object {
        /**
         * messages is sent only filter, with no cursor or count argument. Message spreads
         * Attachment, so both fragments must stay in the document or it no longer resolves.
         */
        val document: String
            get() = """query messages(${'$'}chatId: ID, ${'$'}chatPermalink: String, ${'$'}userChannelId: ID!, ${'$'}filter: ChatMessagesFilterInput) { chat(permalink: ${'$'}chatPermalink, id: ${'$'}chatId, userChannelId: ${'$'}userChannelId) { messages(filter: ${'$'}filter) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } } }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }"""
    }

    }
