/*
 * Defines the declineJoinRequest mutation for Apollo. It takes only an input and returns the join
 * request. ChatInputAdapter writes that input as the variables. DeclineJoinRequestDataAdapter,
 * wrapped in obj(), reads the data object into Data, whose declineJoinRequest holds the
 * JoinRequest with its typename and fragment model.
 */
package app.chat2

import app.chat.graphql.ChatInputAdapter
import app.chat.graphql.DeclineJoinRequestDataAdapter
import app.chat.input.DeclineJoinRequestInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Declines a join request; the reply carries the request.
 */
data class DeclineJoinRequestMutation(
  val input: DeclineJoinRequestInput,
) : Mutation<DeclineJoinRequestMutation.Data> {
  override fun id(): String = "3c004e32bfba3db9f04823ce02324ceecd6ec415b241edf031f7c4a56e58b15f"

  override fun name(): String = "declineJoinRequest"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Only input is written. Unlike the chat mutations here, this operation declares no
    // userChannelId variable.
    ChatInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  /**
   * obj() makes the adapter open and close the data object around its field reads.
   */
  override fun adapter(): Adapter<Data> = DeclineJoinRequestDataAdapter.obj()

  data class Data(
    val declineJoinRequest: DeclineJoinRequest?,
  ) : Mutation.Data

  /**
   * joinRequest is nullable, so a reply with a null request parses to a DeclineJoinRequest holding
   * null.
   */
  data class DeclineJoinRequest(
    val joinRequest: JoinRequest?,
  )

  /**
   * __typename is selected beside the JoinRequest fragment spread; the fragment's fields are in
   * joinRequest.
   */
  data class JoinRequest(
    val typename: String,
    val joinRequest: app.chat.adapters.JoinRequest,
  )

  companion object {
    /**
     * The JoinRequest fragment spreads Channel and Chat, Chat spreads Channel and Message, and
     * Message spreads Attachment. So the document carries all five fragments even though the
     * operation itself spreads only JoinRequest. GraphQL rejects a document that spreads a
     * fragment it does not define. is_read is requested in snake case, unlike the fields around
     * it.
     */
    const val OPERATION_DOCUMENT: String = "mutation declineJoinRequest(\$input: DeclineJoinRequestInput!) { declineJoinRequest(input: \$input) { joinRequest { __typename ...JoinRequest } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }  fragment JoinRequest on JoinRequest { channel { __typename ...Channel } chat { __typename ...Chat } id is_read sender { __typename ...Channel } }"
  }
}
