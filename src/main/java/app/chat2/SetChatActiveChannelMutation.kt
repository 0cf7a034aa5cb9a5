/*
 * Describes the setChatActiveChannel GraphQL mutation for Apollo Kotlin. It carries the input and
 * supplies the operation text, name and id, and it wires the adapters that write the variables and
 * read the response. The nested data classes mirror the response shape, going from Data to
 * SetChatActiveChannel to Chat, and both levels below Data may be null. Chat keeps the response's
 * __typename beside the parsed Chat fragment.
 */
package app.chat2

import app.chat.graphql.SetChatActiveChannelMutationAdapter
import app.chat.graphql.ChannelInputAdapter2
import app.chat.input.SetChatActiveChannelInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class SetChatActiveChannelMutation(
    val input: SetChatActiveChannelInput
) : Mutation<SetChatActiveChannelMutation.Data> {
    override fun document(): String =
        Document.source()

    // Object adapter for the response, default (unbuffered) mode
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Mutation").build()
    ).build()

    /**
     * obj() wraps the generated adapter so that the response is read as a JSON object into Data.
     */
    override fun adapter(): Adapter<Data> =
        SetChatActiveChannelMutationAdapter.obj()

    override fun id(): String =
        "956ebb15edc2d237f12dacc3f119f38c875fe542c56eb69c812d247ffc797d10"

    override fun name(): String =
        "setChatActiveChannel"

    /**
     * Writes the variables by passing the whole mutation to ChannelInputAdapter2, which receives
     * this rather than input alone.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ChannelInputAdapter2.toJson(writer, customScalarAdapters, this)
    }

    data class Chat(
        val __typename: String,
        val chat: app.chat.adapters.Chat
    )

    data class Data(
        val setChatActiveChannel: SetChatActiveChannel?
    ) : Mutation.Data

    data class SetChatActiveChannel(
        val chat: Chat?
    )

    companion object Document {
        /**
         * The request text sends the input as a required variable and selects the chat through the
         * Chat fragment. The fragments it depends on are appended in the same string. For each
         * chat it fetches the last 10 channels and the last 10 messages, the user's own channels,
         * and separate total counts of member, moderator and admin channels.
         */
        fun source(): String =
            "mutation setChatActiveChannel(\$input: SetChatActiveChannelInput!) { setChatActiveChannel(input: \$input) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
    }
}
