/*
 * Describes the markJoinRequest GraphQL mutation for Apollo, holding one input variable and
 * supplying the operation id, name and document text. A call writes input through
 * SingleInputAdapter and sends the text from query(). MarkJoinRequestMutationAdapter then reads
 * the reply into Data, MarkJoinRequest and JoinRequest, which follow the selection set one level
 * each, so any field may be null except __typename and the fragment model.
 */
package app.chat2

import app.chat.graphql.MarkJoinRequestMutationAdapter
import app.chat.graphql.SingleInputAdapter
import app.chat.input.IdHolderInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class MarkJoinRequestMutation(
  val input: IdHolderInput,
) : Mutation<MarkJoinRequestMutation.Data> {
  /**
   * Fixed operation identifier kept paired with the text from query(), so editing the document
   * without updating this value leaves the two out of step.
   */
  override fun id(): String = "bb7d04e7d46a7a788ae03a98ca68549989af43e570c8b78d91785f69bcc6f24e"

  override fun name(): String = "markJoinRequest"

  override fun document(): String = query()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The document declares only $input as MarkJoinRequestInput!, so this single non-null input
    // object is the whole variables payload.
    SingleInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  /**
   * obj(false) wraps the data adapter so the response object is read directly as it streams,
   * without buffering it first.
   */
  override fun adapter(): Adapter<Data> = MarkJoinRequestMutationAdapter.obj(false)

  data class Data(
    val markJoinRequest: MarkJoinRequest?,
  ) : Mutation.Data

  data class MarkJoinRequest(
    val joinRequest: JoinRequest?,
  )

  /**
   * __typename is selected beside the ...JoinRequest spread, and the spread's fields are read into
   * the joinRequest fragment model rather than into properties of this class.
   */
  data class JoinRequest(
    val __typename: kotlin.String,
    val joinRequest: app.chat.adapters.JoinRequest,
  )

  /**
   * query() must carry every fragment reachable from JoinRequest: Chat spreads Channel and
   * Message, and Message spreads Attachment, so leaving any of them out makes the document
   * invalid.
   */
  companion object Companion {
    // GraphQL document sent for this operation
    fun query(): String = "mutation markJoinRequest(\$input: MarkJoinRequestInput!) { markJoinRequest(input: \$input) { joinRequest { __typename ...JoinRequest } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }  fragment JoinRequest on JoinRequest { channel { __typename ...Channel } chat { __typename ...Chat } id is_read sender { __typename ...Channel } }"
  }
}
