/*
 * Describes the membersAfter GraphQL query, which fetches one page of a chat's channels. The chat
 * is chosen by permalink or id together with the required userChannelId, and the page is shaped by
 * after, last and an optional filter. ChannelFeedInputAdapter writes the variables and
 * ChannelsQueryDataAdapter reads the reply. The nested classes follow the selection from chat down
 * to each edge's Channel fragment and the page flags.
 */
package app.chat2

import app.chat.adapters.ChannelSummary
import app.chat.graphql.ChannelFeedInputAdapter
import app.chat.graphql.ChannelsQueryDataAdapter
import app.chat.input.ChatChannelsFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * userChannelId is the only plain String because the document declares $userChannelId as ID!. The
 * other variables are optional there and wrapped in Optional.
 */
data class MembersAfterQuery(
  val permalink: Optional<kotlin.String?>,
  val id: Optional<kotlin.String?>,
  val userChannelId: kotlin.String,
  val after: Optional<kotlin.String?>,
  val filter: Optional<ChatChannelsFilterInput?>,
  val last: Optional<kotlin.Int?>,
) : Query<MembersAfterQuery.Data> {
  override fun id(): String = "a3960b5748f0b081e99e27e661ff99e100012e90888ddcb4ae8128531357d10c"

  override fun name(): String = "membersAfter"

  override fun document(): String = query()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Optional separates a variable left out entirely (Optional.Absent) from one sent as an
    // explicit null (Optional.Present(null)), so only the values actually set reach the server.
    ChannelFeedInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Query").build()
  ).build()

  override fun adapter(): Adapter<Data> = ChannelsQueryDataAdapter.obj(false)

  data class Data(
    val chat: Chat?,
  ) : Query.Data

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
   * channel holds the Channel fragment's fields (id, avatarUrl, name, permalink), read alongside
   * __typename.
   */
  data class Node(
    val __typename: kotlin.String,
    val channel: ChannelSummary,
  )

  /**
   * Both flags are nullable, so a null hasNextPage gives no answer on whether another page exists,
   * and callers should treat it as unknown rather than as false.
   */
  data class PageInfo(
    val hasNextPage: kotlin.Boolean?,
    val hasPreviousPage: kotlin.Boolean?,
  )

  /**
   * query() appends the Channel fragment after the operation because each node spreads ...Channel,
   * and this text stays paired with the value from id().
   */
  companion object Companion {
    // GraphQL document sent for this operation
    fun query(): String = "query membersAfter(\$permalink: String, \$id: ID, \$userChannelId: ID!, \$after: String, \$filter: ChatChannelsFilterInput, \$last: Int) { chat(permalink: \$permalink, id: \$id, userChannelId: \$userChannelId) { channels(after: \$after, last: \$last, filter: \$filter) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } } } }  fragment Channel on Channel { id avatarUrl name permalink }"
  }
}
