/*
 * Describes the paginated chats query for Apollo: the class holds five optional variables and
 * gives Apollo the operation name, a fixed id and the full query text, while adapters in
 * app.chat.graphql write the variables and parse the response. The response lands in Data, whose
 * Chats holds a total count, page flags and a list of edges. Each edge pairs a cursor with a Node
 * that wraps the shared Chat fragment data.
 */
package app.chat2

import app.chat.adapters.Chat
import app.chat.graphql.ChatsQueryAdapter
import app.chat.graphql.MessageFilterInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Each variable defaults to Optional.Absent, which Apollo keeps apart from Optional.Present(null),
 * so a plain ChatsQuery() sets none of the five variables rather than sending them as null.
 */
data class ChatsQuery(
  val q: Optional<String?> = Optional.Absent,
  val after: Optional<String?> = Optional.Absent,
  val before: Optional<String?> = Optional.Absent,
  val first: Optional<Int?> = Optional.Absent,
  val last: Optional<Int?> = Optional.Absent
) : Query<ChatsQuery.Data> {

  override fun name(): String {
    return "chats"
  }

  override fun id(): String {
    return "2110d644e3c5a87955390d97cb6a4ae9657afae16b4983d2a82e7473a0f7ad07"
  }

  override fun document(): String {
    return QueryDocument.document()
  }

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters:
      CustomScalarAdapters) {
    MessageFilterInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Names the top-level data field as the Query object type, which Apollo uses as the starting
   * point when it walks the response field by field.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Query").build()
  ).build()

  override fun adapter(): Adapter<Data> {
    return ChatsQueryAdapter.obj()
  }

  companion object QueryDocument {
    fun document(): String {
      // The operation is followed by every fragment it reaches: Chat spreads Channel and Message,
      // and Message spreads Attachment, so dropping a definition while a spread still names it
      // makes the document invalid. Inside Chat, the channels field is requested five times, once
      // plain and four times under aliases with different filters, and memberCount, moderatorCount
      // and adminCount ask only for totalCount.
      return "query chats(\$q: String, \$after: String, \$before: String, \$first: Int, \$last: Int) { chats(q: \$q, after: \$after, before: \$before, first: \$first, last: \$last) { totalCount pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Chat } } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
    }
  }

  data class Data(
    val chats: Chats?
  ) : Query.Data

  data class Chats(
    val totalCount: Int?,
    val pageInfo: PageInfo?,
    val edges: List<Edge?>?
  )

  data class PageInfo(
    val hasNextPage: Boolean?,
    val hasPreviousPage: Boolean?
  )

  data class Edge(
    val cursor: String?,
    val node: Node?
  )

  /**
   * Joins the __typename requested beside ...Chat with the Chat fragment's fields, so callers
   * reach chat data through node.chat.
   */
  data class Node(
    val __typename: String,
    val chat: Chat
  )
}
