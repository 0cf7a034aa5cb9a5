/*
 * Defines the addMember GraphQL mutation for Apollo: the two variables, the operation text with
 * its fragments, and the Data, AddMember and Chat classes the reply fills. Variables go out
 * through AddMemberInputAdapter, and the reply is read by AddMemberMutationAdapter wrapped in
 * obj(). The reply selects the same chat fields as the other chat mutations here, through the Chat
 * fragment.
 */
package app.chat2

import app.chat.graphql.AddMemberInputAdapter
import app.chat.graphql.AddMemberMutationAdapter
import app.chat.input.AddMemberInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Adds a channel to the chat (or lifts its ban); the reply carries the whole chat again.
 */
data class AddMemberMutation(
  val input: AddMemberInput,
  val userChannelId: String,
) : Mutation<AddMemberMutation.Data> {
  override fun id(): String = "68e939ae8452abd268a117726da295681b52bf6028b58e67a11931e93e2f9938"

  override fun name(): String = "addMember"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Passing this lets the adapter read input and userChannelId off the mutation. The names it
    // writes must match the $ variables in the document.
    AddMemberInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  /**
   * obj() opens and closes the reply's data object around AddMemberMutationAdapter's field reads.
   */
  override fun adapter(): Adapter<Data> = AddMemberMutationAdapter.obj()

  /**
   * Each level is nullable, so a reply with a null addMember or a null chat is held as null
   * instead of failing.
   */
  data class Data(
    val addMember: AddMember?,
  ) : Mutation.Data

  data class AddMember(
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
     * Each \$ escape leaves a literal $ for a GraphQL variable. For example, myChannels is
     * channels filtered to userChannels: true. channels(last: 10) asks for up to 10 edges, each
     * with its node, cursor and status, plus the page flags and totalCount.
     */
    const val OPERATION_DOCUMENT: String = "mutation addMember(\$input: AddMemberInput!, \$userChannelId: ID!) { addMember(input: \$input, userChannelId: \$userChannelId) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
  }
}
