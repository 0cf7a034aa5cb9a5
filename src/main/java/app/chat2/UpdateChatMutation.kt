/*
 * Builds an Apollo mutation from an UpdateChatInput and a userChannelId. serializeVariables hands
 * both to ChannelInputAdapter5 for the $input and $userChannelId variables, and
 * UpdateChatMutationAdapter reads the reply. The reply is nested twice, Data.updateChat and then
 * chat, and either level may be null. A non-null Chat holds the Chat fragment's fields, so the
 * caller gets the updated chat without a second query. As a data class, two mutations with equal
 * input and userChannelId are equal.
 */
package app.chat2

import app.chat.graphql.ChannelInputAdapter5
import app.chat.graphql.UpdateChatMutationAdapter
import app.chat.input.UpdateChatInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Changes a chat's title, description, privacy or image on behalf of userChannelId; the reply
 * carries the whole chat again.
 */
data class UpdateChatMutation(
  val input: UpdateChatInput,
  val userChannelId: String,
) : Mutation<UpdateChatMutation.Data> {
  override fun id(): String = "224e7ea64c5a2a90440fdf8df8b4ca3dfe2fe081605bc68c0ae8efd6b1da8af8"

  override fun name(): String = "updateChat"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The adapter receives the whole mutation so it can reach both properties. Both variables are
    // declared non-null (UpdateChatInput!, ID!), like the properties.
    ChannelInputAdapter5.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Mutation, not Query, names the root type, because updateChat is a field of the schema's
   * mutation type.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  override fun adapter(): Adapter<Data> = UpdateChatMutationAdapter.obj()

  data class Data(
    val updateChat: UpdateChat?,
  ) : Mutation.Data

  data class UpdateChat(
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
     * Uses the same fragment set as the chat queries. After the update, the server returns the
     * chat's whole Chat fragment, including only its last 10 channels and last 10 messages.
     */
    const val OPERATION_DOCUMENT: String = "mutation updateChat(\$input: UpdateChatInput!, \$userChannelId: ID!) { updateChat(input: \$input, userChannelId: \$userChannelId) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
  }
}
