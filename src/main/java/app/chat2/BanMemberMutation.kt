/*
 * Describes the banMember GraphQL mutation. The instance carries a BanMemberInput and a
 * userChannelId, and BanMemberInputAdapter writes them as variables. BanMemberMutationAdapter
 * reads the reply into Data, BanMember and Chat. The mutation asks for the full Chat fragment, so
 * the result carries the chat as the server returns it after the mutation, counts and recent
 * messages included.
 */
package app.chat2

import app.chat.graphql.BanMemberInputAdapter
import app.chat.graphql.BanMemberMutationAdapter
import app.chat.input.BanMemberInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class BanMemberMutation(
    val input: BanMemberInput,
    val userChannelId: String
) : Mutation<BanMemberMutation.Data> {
    override fun id(): String =
        "243eb4d2aa4199a40ac35d677c817597aaec400dfb055ea2609558dea485492d"

    override fun name(): String = "banMember"

    override fun document(): String = queryString()

    /**
     * The root field is named data with the Mutation type, which Apollo uses as the top object
     * when parsing the reply.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Mutation").build()
    ).build()

    override fun adapter(): Adapter<Data> =
        BanMemberMutationAdapter.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = BanMemberInputAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * banMember and its chat are both nullable, so a caller reads the result as
     * data?.banMember?.chat and must treat null as no chat returned.
     */
    data class Data(
        val banMember: BanMember?
    ) : Mutation.Data

    data class BanMember(
        val chat: Chat?
    )

    data class Chat(
        val __typename: String,
        val chat: app.chat.adapters.Chat,
    )

    companion object {
        /**
         * The Message fragment selects its channel inline rather than through the Channel
         * fragment, while Chat spreads Channel, Attachment and Message. channels(last: 10) and
         * messages(last: 10) bound each list to ten entries, and pageInfo tells whether more
         * exist.
         */
        fun queryString(): String = "mutation banMember(\$input: BanMemberInput!, \$userChannelId: ID!) { banMember(input: \$input, userChannelId: \$userChannelId) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
    }
}
