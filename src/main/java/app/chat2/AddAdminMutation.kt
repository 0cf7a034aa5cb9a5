/*
 * Describes the addAdmin GraphQL mutation for Apollo: the variables it sends, its document text,
 * and the types its reply is read into. serializeVariables hands this object to
 * UserChannelInputAdapter. adapter() wraps AddAdminMutationAdapter in obj() to parse the data
 * object into Data. Data holds addAdmin, which holds the chat, whose typename sits beside the Chat
 * fragment model.
 */
package app.chat2

import app.chat.graphql.AddAdminMutationAdapter
import app.chat.graphql.UserChannelInputAdapter
import app.chat.input.AddAdminInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Makes a member of the chat an admin; the reply carries the whole chat again.
 */
data class AddAdminMutation(
  val input: AddAdminInput,
  val userChannelId: String,
) : Mutation<AddAdminMutation.Data> {
  override fun id(): String = "fd76818b95624ec7bd7e8d49acdf9eab5c622b71c8461b49faf17f65e807bdee"

  override fun name(): String = "addAdmin"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The variable names written here must match $input and $userChannelId as declared in
    // OPERATION_DOCUMENT.
    UserChannelInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  /**
   * obj() wraps the adapter so that it opens and closes the data object around its field reads.
   */
  override fun adapter(): Adapter<Data> = AddAdminMutationAdapter.obj()

  data class Data(
    val addAdmin: AddAdmin?,
  ) : Mutation.Data

  /**
   * Both addAdmin and chat are nullable, so a null at either level in the reply parses without
   * failing.
   */
  data class AddAdmin(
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
     * Kotlin's \$ escape leaves a literal $ in the text for each GraphQL variable. The Chat
     * fragment spreads Channel and Message, and Message spreads Attachment, so all four fragments
     * are sent. The selection caps channels and messages at the last 10. The memberCount,
     * moderatorCount and adminCount aliases query channels again with a status filter, only for
     * totalCount.
     */
    const val OPERATION_DOCUMENT: String = "mutation addAdmin(\$input: AddAdminInput!, \$userChannelId: ID!) { addAdmin(input: \$input, userChannelId: \$userChannelId) { chat { __typename ...Chat } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
  }
}
