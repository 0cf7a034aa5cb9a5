/*
 * Describes one paged GraphQL read of join requests for the Apollo runtime. The constructor holds
 * the four cursor arguments, document() supplies the query text, serializeVariables hands those
 * arguments to PaginationArgsAdapter, and adapter() turns the response JSON into the nested Data,
 * JoinRequests, PageInfo, Edge and Node classes. The nested classes mirror the selection set in
 * the query text, so a field added to one has to be added to the other and to the adapter.
 */
package app.chat2

import app.chat.adapters.JoinRequest
import app.chat.graphql.JoinRequestsAdapter2
import app.chat.graphql.PaginationArgsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Every argument defaults to Optional.Absent, which in Apollo means the variable was not given at
 * all, as distinct from Optional.Present(null), an explicit null.
 */
data class JoinRequestsQuery(
    val after: Optional<String?> = Optional.Absent,
    val before: Optional<String?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val last: Optional<Int?> = Optional.Absent,
) : Query<JoinRequestsQuery.Data> {
    data class Data(
        val joinRequests: JoinRequests?,
    ) : Query.Data

    /**
     * The edges list may be null, and so may any element in it, so callers have to skip null
     * entries as well as a null list.
     */
    data class JoinRequests(
        val unreadCount: Int?,
        val pageInfo: PageInfo?,
        val edges: List<Edge?>?,
    )

    data class PageInfo(
        val hasNextPage: Boolean?,
        val hasPreviousPage: Boolean?,
    )

    data class Edge(
        val cursor: String?,
        val node: Node?,
    )

    /**
     * __typename is the one non-null field here, matching the __typename the query requests beside
     * the JoinRequest fragment spread; joinRequest holds that fragment's data.
     */
    data class Node(
        val __typename: String,
        val joinRequest: JoinRequest,
    )

    override fun name(): String = "joinRequests"
    /**
     * A fixed identifier string that is handed to Apollo as this operation's id.
     */
    override fun id(): String =
        "a049a4af7c810fc4088135ab95bed66701a0409e71ac65b2f6ad719161d8ff1c"

    override fun document(): String = DOCUMENT.document()
    /**
     * The root field is named data and typed as Query, the object the response is read from.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    /**
     * obj() wraps JoinRequestsAdapter2 so it reads and writes Data as a JSON object.
     */
    override fun adapter(): Adapter<Data> = JoinRequestsAdapter2.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // PaginationArgsAdapter receives this whole query, so it has access to all four Optional
        // arguments.
        PaginationArgsAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object DOCUMENT {
        /**
         * The operation selects joinRequests and spreads JoinRequest. Every fragment reached from
         * it (Channel, Chat, Message, Attachment) is defined in the same string, because a GraphQL
         * document has to define each fragment it spreads. Inside Chat, channels and messages take
         * only the last 10 entries, and the aliases return separate counts for each filter.
         */
        fun document() =
            "query joinRequests(\$after: String, \$before: String, \$first: Int, \$last: Int) { joinRequests(after: \$after, before: \$before, first: \$first, last: \$last) { unreadCount pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...JoinRequest } } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }  fragment Chat on Chat { id title permalink description privacy lastRead isMuted isUnread activeChannel { __typename ...Channel } image { height width url } channels(last: 10) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 10) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } }  fragment JoinRequest on JoinRequest { channel { __typename ...Channel } chat { __typename ...Chat } id is_read sender { __typename ...Channel } }"
    }
}
