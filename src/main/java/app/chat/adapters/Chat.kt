/*
 * Holds one chat's data as immutable data classes, nesting paged lists of channels, the caller's
 * own channels and messages, each as a list of edges with next/previous-page flags and an optional
 * total. Nearly every property is nullable, so readers must handle null at each level; only the
 * typename and payload inside nodes are required.
 */
package app.chat.adapters

/**
 * lastRead is typed Any?, so callers must check or cast its type before using it.
 */
data class Chat(
    val id: String?,
    val title: String?,
    val permalink: String?,
    val description: String?,
    val privacy: String?,
    val lastRead: Any?,
    val isMuted: Boolean?,
    val isUnread: Boolean?,
    val activeChannel: ActiveChannel?,
    val image: Image?,
    val channels: Channels?,
    val myChannels: MyChannels?,
    val memberCount: MemberCount?,
    val moderatorCount: ModeratorCount?,
    val adminCount: AdminCount?,
    val messages: Messages?
) {
    data class ActiveChannel(
        val __typename: String,
        val channel: ChannelSummary
    )

    data class AdminCount(
        val totalCount: Int?
    )

    data class Channels(
        val edges: List<Edge?>?,
        val pageInfo: PageInfo?,
        val totalCount: Int?
    )

    data class Edge(
        val node: Node?,
        val cursor: String?,
        val status: String?
    )

    /**
     * Edge and Edge1 share a shape but are distinct types, so a value of one cannot be passed
     * where the other is expected.
     */
    data class Edge1(
        val node: Node1?,
        val cursor: String?,
        val status: String?
    )

    data class Edge2(
        val cursor: String?,
        val node: Node2?
    )

    data class Image(
        val height: Int?,
        val width: Int?,
        val url: String?
    )

    data class MemberCount(
        val totalCount: Int?
    )

    data class Messages(
        val pageInfo: PageInfo2?,
        val edges: List<Edge2?>?
    )

    data class ModeratorCount(
        val totalCount: Int?
    )

    data class MyChannels(
        val edges: List<Edge1?>?,
        val pageInfo: PageInfo1?,
        val totalCount: Int?
    )

    data class Node1(
        val __typename: String,
        val channel: ChannelSummary
    )

    data class Node2(
        val __typename: String,
        val message: Message2
    )

    data class Node(
        val __typename: String,
        val channel: ChannelSummary
    )

    /**
     * The three PageInfo classes are likewise structurally equal but not interchangeable, and
     * equals never matches across them.
     */
    data class PageInfo1(
        val hasNextPage: Boolean?,
        val hasPreviousPage: Boolean?
    )

    data class PageInfo2(
        val hasNextPage: Boolean?,
        val hasPreviousPage: Boolean?
    )

    data class PageInfo(
        val hasNextPage: Boolean?,
        val hasPreviousPage: Boolean?
    )
}
