package app.chat2

import app.chat.graphql.ChannelsQueryDataAdapter
import app.chat.graphql.ChannelFeedInputAdapter
import app.chat.adapters.ChannelSummary
import app.chat.input.ChatChannelsFilterInput

/**
 * userChannelId is the only plain String because the document declares $userChannelId as ID!. The
 * other variables are optional there and wrapped in p7.y_2.
 */
data class MembersAfterQuery(
  val permalink: p7.y_2<kotlin.String>,
  val id: p7.y_2<kotlin.String>,
  val userChannelId: kotlin.String,
  val after: p7.y_2<kotlin.String>,
  val filter: p7.y_2<ChatChannelsFilterInput>,
  val last: p7.y_2<kotlin.Int>,
) : p7.a0_2<MembersAfterQuery.Data> {
  override fun id(): String = "a3960b5748f0b081e99e27e661ff99e100012e90888ddcb4ae8128531357d10c"

  /**
   * Must match the operation name declared in query().
   */
  override fun name(): String = "membersAfter"

  override fun c(): String = query()

  override fun a(writer: t7.g_2, customScalarAdapters: p7.k_2) {
    ChannelFeedInputAdapter.writeValue(writer, customScalarAdapters, this)
  }

  override fun b(): p7.b_2<Data> = p7.d_2.d(ChannelsQueryDataAdapter, false)

  data class Data(
    val chat: Chat?,
  ) : p7.w_2.a_2

  data class Chat(
    val channels: Channels?,
  )

  data class Channels(
    val edges: List<Edge?>?,
    val pageInfo: PageInfo?,
  )

  data class Edge(
    val node: Node?,
    val cursor: kotlin.String?,
    val status: kotlin.String?,
  )

  /**
   * __typename sits beside the Channel fragment fields, matching "__typename ...Channel" in the
   * node selection.
   */
  data class Node(
    val __typename: kotlin.String,
    val channel: ChannelSummary,
  )

  data class PageInfo(
    val hasNextPage: kotlin.Boolean?,
    val hasPreviousPage: kotlin.Boolean?,
  )

  /**
   * Only the Channel fragment is appended because it is the only fragment this document spreads.
   */
  companion object Companion {
    // GraphQL document sent for this operation
    fun query(): String = "query membersAfter(\$permalink: String, \$id: ID, \$userChannelId: ID!, \$after: String, \$filter: ChatChannelsFilterInput, \$last: Int) { chat(permalink: \$permalink, id: \$id, userChannelId: \$userChannelId) { channels(after: \$after, last: \$last, filter: \$filter) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } } } }  fragment Channel on Channel { id avatarUrl name permalink }"
  }
}
