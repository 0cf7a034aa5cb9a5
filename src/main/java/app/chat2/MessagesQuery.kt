/*
 * Describes a GraphQL query that fetches a chat's messages, with the chat chosen by id or
 * permalink plus userChannelId and the messages narrowed by a filter. Apollo sends document() or
 * id(), serializeVariables writes the four constructor values, and adapter() parses the reply into
 * Data, nested as Chat, Messages, Edge and Node just like the selection set.
 */
package app.chat2

import app.chat.adapters.Message2
import app.chat.graphql.ChannelQueryInputAdapter
import app.chat.graphql.ChatHolderAdapter
import app.chat.input.ChatMessagesFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * chatId and chatPermalink feed the id and permalink arguments of chat. userChannelId is required
 * (ID!), so it is not wrapped in Optional.
 */
data class MessagesQuery(val chatId: Optional<String?>, val chatPermalink: Optional<String?>, val userChannelId: String,
                         val filter: Optional<ChatMessagesFilterInput?>) : Query<MessagesQuery.Data> {

    // operation document
    override fun document(): String = document

    override fun name(): String = "messages"

    override fun id(): String = "87c93d3589e33b785db9f528f7cfb7dccf0f858467a0a2220cd7858d537844e7"

    // writes the operation variables
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The whole query object is passed, so ChannelQueryInputAdapter picks which of the four
        // values, including any left-out Optionals, end up in the JSON.
        ChannelQueryInputAdapter.writeChannelQueryInput(writer, customScalarAdapters, this)
    }

    // response adapter
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    override fun adapter(): Adapter<Data> = ChatHolderAdapter.obj()

    data class Chat(val messages: Messages?)


    data class PageInfo(val hasNextPage: Boolean?, val hasPreviousPage: Boolean?)

    /**
     * pageInfo tells whether more messages exist on either side, and an edge's cursor marks a
     * position in the list; the messages field takes only filter here, so no page size or cursor
     * is sent.
     */
    data class Messages(val pageInfo: PageInfo?, val edges: List<Edge?>?)

    /**
     * message carries the Message fragment: the sender channel, the chat id and the attachments.
     */
    data class Node(val __typename: String, val message: Message2)
    data class Edge(val cursor: String?, val node: Node?)

    data class Data(val chat: Chat?) : Query.Data

    companion object {
        /**
         * Fragments follow the operation in the same string; Message spreads Attachment, so both
         * must stay in it for the server to resolve ...Message.
         */
        val document: String
            get() = """query messages(${'$'}chatId: ID, ${'$'}chatPermalink: String, ${'$'}userChannelId: ID!, ${'$'}filter: ChatMessagesFilterInput) { chat(permalink: ${'$'}chatPermalink, id: ${'$'}chatId, userChannelId: ${'$'}userChannelId) { messages(filter: ${'$'}filter) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } } }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }"""
    }

    }
