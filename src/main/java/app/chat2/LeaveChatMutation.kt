/*
 * Sends the leaveChat mutation for a user channel id and reads back the resulting chat. The
 * constructor holds the two variables, document() gives the mutation text, serializeVariables
 * delegates writing them to JoinRequestInputAdapter, and adapter() maps the result onto Data,
 * LeaveChat and Chat. The nested Chat carries the data selected by the Chat fragment.
 */
package app.chat2

import app.chat.graphql.JoinRequestInputAdapter
import app.chat.graphql.LeaveChatAdapter
import app.chat.input.IdOnlyRefInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Both variables are required: the mutation text declares them with !, and neither is wrapped in
 * Optional here.
 */
data class LeaveChatMutation(
    val input: IdOnlyRefInput,
    val userChannelId: String,
) : Mutation<LeaveChatMutation.Data> {
    data class Data(
        val leaveChat: LeaveChat?,
    ) : Mutation.Data

    /**
     * LeaveChat and its chat are both nullable, so callers have to handle a null at either level.
     */
    data class LeaveChat(
        val chat: Chat?,
    )

    /**
     * Pairs the response __typename with app.chat.adapters.Chat, the Chat fragment data; the
     * qualified name keeps it apart from this nested class of the same name.
     */
    data class Chat(
        val __typename: String,
        val chat: app.chat.adapters.Chat,
    )

    override fun name(): String = "leaveChat"
    /**
     * A fixed identifier string that is handed to Apollo as this operation's id.
     */
    override fun id(): String =
        "56f09de79a2001429236c06475539d71736752a96c40fbf0a414db5af6043daf"

    override fun document(): String = DOCUMENT.document()
    /**
     * The root field is named data and typed as Mutation, the object the response is read from.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Mutation").build()
    ).build()

    override fun adapter(): Adapter<Data> = LeaveChatAdapter.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // JoinRequestInputAdapter receives this whole mutation, so it can read both input and
        // userChannelId.
        JoinRequestInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object DOCUMENT {
        /**
         * leaveChat returns chat, which spreads Chat. Chat spreads Channel and Message, and
         * Message spreads Attachment, so all four fragments are defined here. The same Chat
         * fragment text appears in the other operation strings, so any change to it has to be
         * repeated in each string and matched by the adapters.
         */
        fun document() =
            "mutation leaveChat(\$input: LeaveChatInput!, \$userChannelId: ID!) { leaveChat(input: \$input, userChannelId: \$userChannelId) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
    }
}
