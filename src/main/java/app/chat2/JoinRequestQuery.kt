/*
 * Fetches one join request by id. serializeVariables writes the variables through IdInputAdapter,
 * and JoinRequestAdapter3, wrapped as an object adapter, reads the reply into Data. The fields
 * come from the JoinRequest fragment, and OPERATION_DOCUMENT carries its definition and that of
 * every fragment it reaches. Data.joinRequest is null when the server returns no request for the
 * id.
 */
package app.chat2

import app.chat.graphql.IdInputAdapter
import app.chat.graphql.JoinRequestAdapter3
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * One join request by its id.
 */
data class JoinRequestQuery(
  val id: String,
) : Query<JoinRequestQuery.Data> {
  override fun id(): String = "89fb9441268ab520640270cd60e85ff6e77b4cd9680bcd1486ed6c9611f306d0"

  override fun name(): String = "joinRequest"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The adapter is given the whole query, not just id. The document declares $id as ID!,
    // non-null, which matches the non-null id property.
    IdInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Query").build()
  ).build()

  /**
   * obj() wraps the field adapter so that it also reads and writes the enclosing JSON object of
   * the data payload.
   */
  override fun adapter(): Adapter<Data> = JoinRequestAdapter3.obj()

  data class Data(
    val joinRequest: JoinRequest?,
  ) : Query.Data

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
     * The document defines every fragment the operation reaches: JoinRequest spreads Channel and
     * Chat, Chat spreads Channel and Message, and Message spreads Attachment. GraphQL rejects a
     * document with an undefined or unused fragment, so dropping a spread means dropping its
     * definition unless another spread still uses it. Chat asks for channels four times under
     * aliases, because one selection may not hold the same response name with different arguments.
     */
    const val OPERATION_DOCUMENT: String = "query joinRequest(\$id: ID!) { joinRequest(id: \$id) { __typename ...JoinRequest } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }  fragment JoinRequest on JoinRequest { channel { __typename ...Channel } chat { __typename ...Chat } id is_read sender { __typename ...Channel } }"
  }
}
