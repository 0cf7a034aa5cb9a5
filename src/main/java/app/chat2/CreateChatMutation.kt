package app.chat2

import app.chat.adapters.ChannelSummary
import app.chat.adapters.Message2
import app.chat.graphql.ChannelInputAdapter4
import app.chat.graphql.CreateChatMutationAdapter
import app.chat.input.CreateChatInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Both properties are declared non-null because the document marks both variables required
 * (CreateChatInput! and ID!).
 */
data class CreateChatMutation(
    val input: CreateChatInput,
    val userChannelId: String
) : Mutation<CreateChatMutation.Data> {
    override fun name(): String {
        return "createChat"
    }

    /**
     * Identifies this exact document; when text() changes, this value must change with it.
     */
    override fun id(): String {
        return "0166d39644feaac7eb6f16532ae25c793edc9f4795e142448516aa3566b527f4"
    }

    override fun document(): String {
        return text()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // The adapter takes the whole mutation, so it writes both input and userChannelId as the
        // $input and $userChannelId variables.
        ChannelInputAdapter4.toJson(writer, customScalarAdapters, this)
    }

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Mutation").build()
    ).build()

    override fun adapter(): Adapter<Data> {
        return CreateChatMutationAdapter.obj()
    }

    data class Data(
        val createChat: CreateChat?
    ) : Mutation.Data

    data class CreateChat(
        val chat: Chat?
    )

    data class Chat(
        val id: String?,
        val title: String?,
        val permalink: String?,
        val description: String?,
        val privacy: String?,
        val lastRead: Any?,
        val isMuted: Boolean?,
        val isUnread: Boolean?,
        val activeChannel: ActiveChannel?,
        val channels: Channels?,
        val myChannels: MyChannels?,
        val memberCount: MemberCount?,
        val moderatorCount: ModeratorCount?,
        val adminCount: AdminCount?,
        val messages: Messages?
    )

    data class ActiveChannel(
        val __typename: String,
        val channel: ChannelSummary
    )

    data class Channels(
        val edges: List<Edge?>?,
        val pageInfo: PageInfo?
    )

    data class Edge(
        val node: Node?,
        val cursor: String?,
        val status: String?
    )

    data class Node(
        val __typename: String,
        val channel: ChannelSummary
    )

    data class PageInfo(
        val hasNextPage: Boolean?,
        val hasPreviousPage: Boolean?
    )

    data class MyChannels(
        val edges: List<Edge1?>?,
        val pageInfo: PageInfo1?,
        val totalCount: Int?
    )

    /**
     * Same shape as Edge, but kept as its own type because it belongs to the myChannels selection.
     */
    data class Edge1(
        val node: Node1?,
        val cursor: String?,
        val status: String?
    )

    data class Node1(
        val __typename: String,
        val channel: ChannelSummary
    )

    data class PageInfo1(
        val hasNextPage: Boolean?,
        val hasPreviousPage: Boolean?
    )

    data class MemberCount(
        val totalCount: Int?
    )

    data class ModeratorCount(
        val totalCount: Int?
    )

    data class AdminCount(
        val totalCount: Int?
    )

    data class Messages(
        val pageInfo: PageInfo2?,
        val edges: List<Edge2?>?
    )

    data class PageInfo2(
        val hasNextPage: Boolean?,
        val hasPreviousPage: Boolean?
    )

    data class Edge2(
        val cursor: String?,
        val node: Node2?
    )

    /**
     * The message is read through the Message fragment into Message2, as ChannelSummary is read
     * through the Channel fragment.
     */
    data class Node2(
        val __typename: String,
        val message: Message2
    )

    companion object Query2 {
        fun text(): String {
            // The channels connection is fetched four times under different filters, so each copy
            // needs its own alias (myChannels, memberCount, moderatorCount, adminCount), and each
            // alias maps to the Chat property of that name. Messages are capped at the last 10
            // edges.
            return "mutation createChat(\$input: CreateChatInput!, \$userChannelId: ID!) { createChat(input: \$input, userChannelId: \$userChannelId) { chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } channels { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }"
        }
    }
}
