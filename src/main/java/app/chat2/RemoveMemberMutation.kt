/*
 * Describes a GraphQL mutation that removes a member from a chat and reads back the updated chat.
 * Apollo sends document() or id() with the input and userChannelId written by serializeVariables,
 * and adapter() parses the reply into Data, then RemoveMember, then Chat, whose chat field carries
 * the Chat fragment's fields.
 */
package app.chat2

import app.chat.graphql.ChannelInputAdapter
import app.chat.graphql.RemoveMemberMutationAdapter
import app.chat.input.RemoveMemberInput
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Removes a member from the chat
 */
data class RemoveMemberMutation(val input:RemoveMemberInput, val userChannelId: String):Mutation<RemoveMemberMutation.Data> {

    // operation document
    override fun document(): String  = document

    override fun name(): String = "removeMember"

    override fun id(): String = "78a1eb726f8c514ebca32d9f1947ccb392b5f479643a04cc09b4fd3bd462434e"

    // writes the operation variables
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The mutation object is passed whole, so ChannelInputAdapter decides how input and
        // userChannelId are written.
        ChannelInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    // response adapter
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Mutation").build()
    ).build()

    /**
     * No return type is declared, so the type comes from what RemoveMemberMutationAdapter.obj()
     * returns; overriding Mutation<Data> requires it to be an Adapter of Data.
     */
    override fun adapter() =  RemoveMemberMutationAdapter.obj()


    data class Chat(val __typename: String, val chat: app.chat.adapters.Chat)

    /**
     * chat is nullable because the chat selection under removeMember may come back null.
     */
    data class RemoveMember(val chat: Chat?)

    data class Data(val removeMember: RemoveMember?) : Mutation.Data

    companion object {
        /**
         * The Chat fragment asks for channels four times through aliases: the last 10 channels,
         * those matching userChannels: true, and only totalCount for member, moderator and admin
         * status, so one reply carries all three counts; messages(last: 10) adds the latest ten
         * messages.
         */
        val document: String
            get() = """mutation removeMember(${'$'}input: RemoveMemberInput!, ${'$'}userChannelId: ID!) { removeMember(input: ${'$'}input, userChannelId: ${'$'}userChannelId) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"""
    }
}
