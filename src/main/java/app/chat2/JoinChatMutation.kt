/*
 * Defines the joinChat mutation for Apollo. UserChannelInputAdapter2 sends input and
 * userChannelId, and JoinChatMutationAdapter, wrapped in obj(), reads the reply. Data.joinChat is
 * parsed by ChatQueryDataAdapter. TypenameAdapter builds a Chat by reading __typename, rewinding,
 * and passing the same object to ChannelAdapter.
 */
package app.chat2

import app.chat.graphql.JoinChatMutationAdapter
import app.chat.graphql.UserChannelInputAdapter2
import app.chat.input.IdRefInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Joins userChannelId to the chat (accepting its join request); the reply carries the chat.
 */
data class JoinChatMutation(
  val input: IdRefInput,
  val userChannelId: String,
) : Mutation<JoinChatMutation.Data> {
  override fun id(): String = "e07351038ad747cef793b726497abc8f0ce034a28a530b3b035f44aeed668cf7"

  override fun name(): String = "joinChat"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The variables written must match $input: JoinChatInput! and $userChannelId: ID! as declared
    // in the document.
    UserChannelInputAdapter2.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  override fun adapter(): Adapter<Data> = JoinChatMutationAdapter.obj()

  /**
   * joinChat and chat are nullable, so a reply of {"joinChat": null} parses to Data(joinChat =
   * null).
   */
  data class Data(
    val joinChat: JoinChat?,
  ) : Mutation.Data

  data class JoinChat(
    val chat: Chat?,
  )

  /**
   * __typename is selected beside the Chat fragment spread; the fragment's fields are in chat.
   */
  data class Chat(
    val typename: String,
    val chat: app.chat.adapters.Chat,
  )

  companion object {
    /**
     * After the operation, the text repeats the same Chat fragment as the other chat mutations
     * here. Any change must keep Channel, Message and Attachment defined, because Chat spreads the
     * first two and Message spreads the third.
     */
    const val OPERATION_DOCUMENT: String = "mutation joinChat(\$input: JoinChatInput!, \$userChannelId: ID!) { joinChat(input: \$input, userChannelId: \$userChannelId) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
  }
}
