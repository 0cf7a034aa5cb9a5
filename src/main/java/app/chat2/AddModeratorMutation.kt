/*
 * Describes the addModerator GraphQL mutation for an Apollo client. The instance holds the two
 * variables, serializeVariables writes them as JSON, and document() supplies the operation text.
 * adapter() then parses the reply into the nested Data, AddModerator and Chat classes. The reply
 * selects the whole Chat fragment, so a successful call returns the chat with its last 10
 * channels, its last 10 messages and its member, moderator and admin counts.
 */
package app.chat2

import app.chat.graphql.AddModeratorMutationAdapter
import app.chat.graphql.ChannelInputAdapter3
import app.chat.input.AddModeratorInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class AddModeratorMutation(
    val input: AddModeratorInput,
    val userChannelId: String
) : Mutation<AddModeratorMutation.Data> {
    /**
     * Fixed identifier string reported for this operation, kept apart from the document text
     * returned by document().
     */
    override fun id(): String =
        "7176a2e3790cdd76c022fbf18ba9e4ca44cabd750836eef560bd269e34510379"

    override fun name(): String = "addModerator"

    override fun document(): String = queryString()

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Mutation").build()
    ).build()

    override fun adapter(): Adapter<Data> =
        AddModeratorMutationAdapter.obj()

    /**
     * ChannelInputAdapter3 receives this whole instance rather than single fields. input and
     * userChannelId are non-null to match the AddModeratorInput! and ID! declarations in the
     * document.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = ChannelInputAdapter3.toJson(writer, customScalarAdapters, this)

    data class Data(
        val addModerator: AddModerator?
    ) : Mutation.Data

    data class AddModerator(
        val chat: Chat?
    )

    /**
     * __typename is requested beside the Chat fragment spread. The fragment's fields are held as
     * one app.chat.adapters.Chat value rather than as separate properties here.
     */
    data class Chat(
        val __typename: String,
        val chat: app.chat.adapters.Chat,
    )

    companion object {
        /**
         * The text holds the operation plus the Channel, Attachment, Message and Chat fragments it
         * spreads, because a GraphQL document must define every fragment it uses. The aliases
         * myChannels, memberCount, moderatorCount and adminCount let one channels field be
         * selected several times with different filters.
         */
        fun queryString(): String = "mutation addModerator(\$input: AddModeratorInput!, \$userChannelId: ID!) { addModerator(input: \$input, userChannelId: \$userChannelId) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
    }
}
