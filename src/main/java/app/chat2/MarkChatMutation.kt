/*
 * Sends the markChat mutation with a single MarkChatInput and reads back the affected chat.
 * serializeVariables passes this mutation to WrappedInputAdapter, document() supplies the mutation
 * text, and adapter() turns the response into Data, MarkChat and Chat. The chat field of Chat
 * holds the Chat fragment's data.
 */
package app.chat2

import app.chat.graphql.MarkChatMutationAdapter
import app.chat.graphql.WrappedInputAdapter
import app.chat.input.MarkChatInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The input is required, matching the MarkChatInput! declaration in the mutation text.
 */
data class MarkChatMutation(
    val input: MarkChatInput
) : Mutation<MarkChatMutation.Data> {

    data class Data(
        val markChat: MarkChat?,
    ) : Mutation.Data

    /**
     * markChat and its chat are both nullable, so callers have to handle a null at either level.
     */
    data class MarkChat(
        val chat: Chat?,
    )

    data class Chat(
        val __typename: String,
        val chat: app.chat.adapters.Chat,
    )

    override fun name(): String = "markChat"
    /**
     * A fixed identifier string that is handed to Apollo as this operation's id.
     */
    override fun id(): String =
        "a39a363b2f01c60c9cfce249769616c244cc41e5a0b447760cac9ac902408413"

    override fun document(): String = DOCUMENT.document()
    /**
     * The root field is named data and typed as Mutation, the object the response is read from.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Mutation").build()
    ).build()

    /**
     * obj() wraps MarkChatMutationAdapter so it reads and writes Data as a JSON object.
     */
    override fun adapter(): Adapter<Data> = MarkChatMutationAdapter.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // WrappedInputAdapter receives the whole mutation and is given the job of writing its
        // single input variable.
        WrappedInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object DOCUMENT {
        /**
         * markChat spreads Chat, which reaches Channel, Message and through Message Attachment.
         * Each of these fragments is defined in this string, and each is used, as GraphQL
         * requires.
         */
        fun document() =
            "mutation markChat(\$input: MarkChatInput!) { markChat(input: \$input) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
    }
}
