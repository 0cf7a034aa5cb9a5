/*
 * Defines a GraphQL query that fetches one chat by permalink, id and a required user channel id,
 * with an optional filter for its channel list. The ChatQuery instance holds the variables, which
 * are written out by ChatFilterInputAdapter. The response is read into Data by ChatQueryAdapter.
 * The nested data classes mirror the query's selection set, with a separate type for each
 * selection path.
 */
package app.chat2

import app.chat.adapters.ChannelSummary
import app.chat.adapters.Message2
import app.chat.input.ChatChannelsFilterInput
import app.chat.graphql.ChatFilterInputAdapter
import app.chat.graphql.ChatQueryAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * userChannelId is the only non-Optional variable, matching the ID! declared in queryText; the
 * other three are declared nullable there.
 */
data class ChatQuery(
	val permalink: Optional<String?>,
	val id: Optional<String?>,
	val userChannelId: String,
	val filter: Optional<ChatChannelsFilterInput?>
): Query<ChatQuery.Data> {
	/**
	 * Writing the variables is delegated to ChatFilterInputAdapter with the whole instance, so a
	 * new constructor variable also has to be handled there.
	 */
	override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
		ChatFilterInputAdapter.toJson(writer, customScalarAdapters, this)

	/**
	 * Built with only a name and a type, without arguments or selections.
	 */
	override fun rootField(): CompiledField = CompiledField.Builder(
		name = "data",
		type = ObjectType.Builder(name = "Query").build()
	).build()

	/**
	 * obj() wraps ChatQueryAdapter so that it reads a JSON object into Data.
	 */
	override fun adapter(): Adapter<Data> = ChatQueryAdapter.obj()

	override fun document(): String = queryText

	/**
	 * Returns the same fixed string for every instance, whatever the variables.
	 */
	override fun id(): String = "cf8bc836513e7151305abe5b4c5054b8db5a1197b0cda97bc91b675498076f13"

	override fun name() = "chat"

	data class Data(
		val chat: Chat?
	) : Query.Data

	companion object {
		/**
		 * The \$ escapes stop Kotlin string templating, so the text keeps GraphQL variable names.
		 * Only the channels selection uses \$filter and fetches the last 10; the aliased channel
		 * selections use inline filters; messages fetches the last 20.
		 */
		val queryText: String
			get() = "query chat(\$permalink: String, \$id: ID, \$userChannelId: ID!, \$filter: ChatChannelsFilterInput) { chat(permalink: \$permalink, id: \$id, userChannelId: \$userChannelId) { id title permalink description privacy isMuted isUnread lastRead activeChannel { __typename ...Channel } image { height width url } channels(last: 10, filter: \$filter) { edges { node { __typename ...Channel } cursor status } totalCount pageInfo { hasNextPage hasPreviousPage } } myChannels: channels(filter: { userChannels: true } ) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } totalCount } memberCount: channels(filter: { status: member } ) { totalCount } moderatorCount: channels(filter: { status: moderator } ) { totalCount } adminCount: channels(filter: { status: admin } ) { totalCount } messages(last: 20) { pageInfo { hasNextPage hasPreviousPage } edges { cursor node { __typename ...Message } } } } }  fragment Channel on Channel { id avatarUrl name permalink }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }"
	}

	/**
	 * Each property matches a field or alias selected under chat in queryText, so changing the
	 * query means changing this class and its adapter.
	 */
	data class Chat(
		val id: String?,
		val title: String?,
		val permalink: String?,
		val description: String?,
		val privacy: String?,
		val isMuted: Boolean?,
		val isUnread: Boolean?,
		val lastRead: Any?,
		val activeChannel: ActiveChannel?,
		val image: Image?,
		val channels: Channels?,
		val myChannels: MyChannels?,
		val memberCount: MemberCount?,
		val moderatorCount: ModeratorCount?,
		val adminCount: AdminCount?,
		val messages: Messages?
	)

	/**
	 * __typename is non-null because every fragment spread in the query requests it.
	 */
	data class ActiveChannel(
		val __typename: String,
		val channel: ChannelSummary
	)

	data class Image(
		val height: Int?,
		val width: Int?,
		val url: String?
	)

	data class Channels(
		val edges: List<Edge?>?,
		val totalCount: Int?,
		val pageInfo: PageInfo?
	)

	data class MyChannels(
		val edges: List<Edge1?>?,
		val pageInfo: PageInfo1?,
		val totalCount: Int?
	)

	/**
	 * The count aliases select only totalCount, so each gets its own one-field type.
	 */
	data class MemberCount(
		val totalCount: Int?
	)

	data class ModeratorCount(
		val totalCount: Int?
	)

	data class AdminCount(
		val totalCount: Int?
	)

	data class Messages(
		val pageInfo: PageInfo2?,
		val edges: List<Edge2?>?
	)

	/**
	 * Node and Node1 have the same shape but stay separate types, one for each selection path.
	 */
	data class Node(
		val __typename: String,
		val channel: ChannelSummary
	)

	data class Edge(
		val node: Node?,
		val cursor: String?,
		val status: String?
	)

	data class PageInfo(
		val hasNextPage: Boolean?,
		val hasPreviousPage: Boolean?
	)

	data class Node1(
		val __typename: String,
		val channel: ChannelSummary
	)

	data class Edge1(
		val node: Node1?,
		val cursor: String?,
		val status: String?
	)

	data class PageInfo1(
		val hasNextPage: Boolean?,
		val hasPreviousPage: Boolean?
	)

	data class PageInfo2(
		val hasNextPage: Boolean?,
		val hasPreviousPage: Boolean?
	)

	data class Edge2(
		val cursor: String?,
		val node: Node2?
	)

	/**
	 * Holds a message node from the messages selection.
	 */
	data class Node2(
		val __typename: String,
		val message: Message2
	)
}
