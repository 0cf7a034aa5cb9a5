/*
 * Describes one GraphQL query that reads a page of a chat's channels. Apollo sends document() or
 * id(), serializeVariables writes the six constructor values, and adapter() parses the reply into
 * Data, which nests Chat, Channels, Edge and Node the way the selection set does. before and last
 * follow the cursor-connection pattern: an edge's cursor passed as before asks for up to last
 * edges that precede it.
 */
package app.chat2

import app.chat.adapters.ChannelSummary
import app.chat.graphql.ChatDataAdapter2
import app.chat.graphql.MessageQueryInputAdapter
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
 * Only userChannelId is a plain String because the document declares it ID!; the Optional wrappers
 * cover variables that may be left out.
 */
data class MembersBeforeQuery(
    val permalink: Optional<String?>, val id: Optional<String?>, val userChannelId: String,
    val before: Optional<String?>, val filter: Optional<ChatChannelsFilterInput?>, val last: Optional<Int?>
) : Query<MembersBeforeQuery.Data> {

    // operation document
    override fun document(): String = document

    override fun name(): String = "membersBefore"

    /**
     * Fixed string returned as the operation id; nothing here derives it from document, so editing
     * document leaves it unchanged.
     */
    override fun id(): String = "9d1d22a17bd2c6c356a7cceae94f59254feaed467c376386d75f8749f594eadf"

    // writes the operation variables
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The whole query object is handed over, so MessageQueryInputAdapter alone decides what is
        // written for each variable, Optional or not.
        MessageQueryInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    // response adapter
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    override fun adapter(): Adapter<Data> = ChatDataAdapter2.obj()

    data class Channels(val edges: List<Edge?>?, val pageInfo: PageInfo?)

    data class Chat(val channels: Channels?)

    data class PageInfo(val hasNextPage: Boolean?, val hasPreviousPage: Boolean?)

    data class Data(val chat: Chat?) : Query.Data

    /**
     * __typename is non-null because the document selects it on every node; channel carries the
     * fields of the Channel fragment.
     */
    data class Node(val __typename: String, val channel: ChannelSummary)

    data class Edge(val node: Node?, val cursor: String?, val status: String?)

    companion object {
        /**
         * ${'$'} puts a literal dollar sign into the raw string, so ${'$'}permalink reaches the
         * server as a GraphQL variable instead of being read as a Kotlin template.
         */
        val document: String
            get() = """query membersBefore(${'$'}permalink: String, ${'$'}id: ID, ${'$'}userChannelId: ID!, ${'$'}before: String, ${'$'}filter: ChatChannelsFilterInput, ${'$'}last: Int) { chat(permalink: ${'$'}permalink, id: ${'$'}id, userChannelId: ${'$'}userChannelId) { channels(before: ${'$'}before, filter: ${'$'}filter, last: ${'$'}last) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } } } }  fragment Channel on Channel { id avatarUrl name permalink }"""
    }
}
