/*
 * Describes the toggleChatMute GraphQL mutation for Apollo Kotlin, pairing a MuteChatInput with
 * the operation text, name and id, the variable writer and the response adapter. Responses are
 * parsed into Data, whose nullable toggleChatMute holds a nullable Chat, and Chat keeps __typename
 * beside the parsed Chat fragment. Apart from the operation, its input type and its adapters, the
 * structure and the selected chat fields match the setChatActiveChannel mutation.
 */
package app.chat2

import app.chat.graphql.ToggleChatMuteAdapter
import app.chat.graphql.InputWrapperAdapter
import app.chat.input.MuteChatInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class ToggleChatMuteMutation(
    val input: MuteChatInput
) : Mutation<ToggleChatMuteMutation.Data> {
    override fun document(): String =
        Document.source()

    // Object adapter for the response, default (unbuffered) mode
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Mutation").build()
    ).build()

    /**
     * obj() wraps ToggleChatMuteAdapter so that the response is read as a JSON object into Data.
     */
    override fun adapter(): Adapter<Data> =
        ToggleChatMuteAdapter.obj()

    override fun id(): String =
        "b26bf13562ca1809cf2a2603d47636a0a6bf768aed959350627f4678e4848948"

    override fun name(): String =
        "toggleChatMute"

    /**
     * InputWrapperAdapter receives the whole mutation, not only input, and writes its variables to
     * the writer.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        InputWrapperAdapter.toJson(writer, customScalarAdapters, this)
    }

    data class Chat(
        val __typename: String,
        val chat: app.chat.adapters.Chat
    )

    data class Data(
        val toggleChatMute: ToggleChatMute?
    ) : Mutation.Data

    data class ToggleChatMute(
        val chat: Chat?
    )

    companion object Document {
        /**
         * The returned chat is selected through the Chat fragment, so a caller can read the
         * updated isMuted flag along with the rest of the chat. The Channel, Attachment and
         * Message fragments follow in the same string because Chat depends on them.
         */
        fun source(): String =
            "mutation toggleChatMute(\$input: MuteChatInput!) { toggleChatMute(input: \$input) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
    }
}
