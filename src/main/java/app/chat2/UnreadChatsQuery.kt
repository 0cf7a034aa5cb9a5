/*
 * Fetches the viewer's chats, filtered to unread ones, in one request without variables.
 * ChatsFieldAdapter, wrapped as an object adapter, reads the reply into Data. The reply is a
 * connection: Data.chats holds edges, and each edge has a cursor and a node whose Chat fragment
 * fields land in one app.chat.adapters.Chat. The edge list, each edge and each node are nullable,
 * so a reader has to step over null entries at every level.
 */
package app.chat2

import app.chat.graphql.ChatsFieldAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The viewer's unread chats, each with the Chat fragment.
 */
class UnreadChatsQuery : Query<UnreadChatsQuery.Data> {
  override fun id(): String = "f818ec7550fc3884b7ec077733869b9f0310dd7e7a92295cdf1b190cbfb19e4a"

  override fun name(): String = "unreadChats"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The operation has no variables to write.
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Query").build()
  ).build()

  override fun adapter(): Adapter<Data> = ChatsFieldAdapter.obj()

  /**
   * The class has no fields, so any two instances are equal.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  /**
   * Hashes the class only, so all instances share one hash code, in step with the class-only
   * equals.
   */
  override fun hashCode(): Int = this::class.hashCode()

  data class Data(
    val chats: Chats?,
  ) : Query.Data

  /**
   * Edges arrive in the server's order. The document selects no pageInfo on chats, so this reply
   * by itself does not tell whether more unread chats exist.
   */
  data class Chats(
    val edges: List<Edge?>?,
  )

  data class Edge(
    val cursor: String?,
    val node: Node?,
  )

  /**
   * __typename is selected beside the Chat fragment spread; the fragment's fields are in chat.
   */
  data class Node(
    val __typename: String,
    val chat: app.chat.adapters.Chat,
  )

  companion object {
    /**
     * filterUnread: true is written as a literal, not a variable, which is why serializeVariables
     * writes nothing. The Chat fragment brings Channel, Message and Attachment with it, and each
     * is defined once after the operation. For each chat, Chat selects only the last 10 channels
     * and the last 10 messages.
     */
    const val OPERATION_DOCUMENT: String = "query unreadChats { chats(filterUnread: true) { edges { cursor node { __typename ...Chat } } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }"
  }
}
