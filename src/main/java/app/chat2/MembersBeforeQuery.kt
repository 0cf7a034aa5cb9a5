package app.chat2

import app.chat.adapters.ChannelSummary
import app.chat.graphql.ChatDataAdapter2
import app.chat.graphql.MessageQueryInputAdapter
import p7.a0_2
import p7.b_2
import p7.d
import p7.k_2
import p7.w_2
import p7.y_2
import t7.g_2

/**
 * Only userChannelId is a plain String because the document declares it ID!; the y_2 wrappers
 * cover variables that may be left out.
 */
data class MembersBeforeQuery(
    val permalink: y_2<String>, val id: y_2<String>, val userChannelId: String,
    val before: y_2<String>, val filter: y_2<ChatChannelsFilterInput>, val last: y_2<Int>
) : a0_2<MembersBeforeQuery.Data> {

    // operation document
    override fun c(): String = document

    override fun name(): String = "membersBefore"

    override fun id(): String = "9d1d22a17bd2c6c356a7cceae94f59254feaed467c376386d75f8749f594eadf"

    // writes the operation variables
    override fun a(writer: g_2, customScalarAdapters: k_2) {
        MessageQueryInputAdapter.writeValue(writer, customScalarAdapters, this)
    }

    // response adapter
    override fun b(): b_2<Data> = ChatDataAdapter2.d()

    data class Channels(val edges: List<Edge?>?, val pageInfo: PageInfo?)

    data class Chat(val channels: Channels?)

    data class PageInfo(val hasNextPage: Boolean?, val hasPreviousPage: Boolean?)

    data class Data(val chat: Chat?) : w_2.a_2

    /**
     * channel carries the fields selected by the Channel fragment.
     */
    data class Node(val __typename: String, val channel: ChannelSummary)

    data class Edge(val node: Node?, val cursor: String?, val status: String?)

    companion object {
        /**
         * Pages backwards: channels takes before with last, so before should be the earliest
         * cursor already held. ${'$'} puts a literal dollar sign into the raw string, which has no
         * escapes.
         */
        val document: String
            get() = """query membersBefore(${'$'}permalink: String, ${'$'}id: ID, ${'$'}userChannelId: ID!, ${'$'}before: String, ${'$'}filter: ChatChannelsFilterInput, ${'$'}last: Int) { chat(permalink: ${'$'}permalink, id: ${'$'}id, userChannelId: ${'$'}userChannelId) { channels(before: ${'$'}before, filter: ${'$'}filter, last: ${'$'}last) { edges { node { __typename ...Channel } cursor status } pageInfo { hasNextPage hasPreviousPage } } } }  fragment Channel on Channel { id avatarUrl name permalink }"""
    }
}
