/*
 * Asks for two totals in one request: the number of chats with unread messages, and the number of
 * all chats. It gets the first by aliasing the chats field as unreadChats with filterUnread set to
 * true. ChannelsSummaryAdapter parses the reply into Data, whose two parts are both nullable.
 */
package app.chat2

import app.chat.graphql.ChannelsSummaryAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class ChatCountQuery : Query<ChatCountQuery.Data> {
    override fun id(): String =
        "346a8bc1b4770cde3e077bd8d57d3e21b5aa0c5436b1b93f424d59b4578e185f"

    override fun name(): String = "chatCount"

    override fun document(): String = queryString()

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    override fun adapter(): Adapter<Data> =
        ChannelsSummaryAdapter.obj()

    // The query has no variables to write.
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}

    data class Data(
        val unreadChats: UnreadChats?,
        val chats: Chats?
    ) : Query.Data

    data class UnreadChats(
        val totalCount: Int?
    )

    data class Chats(
        val totalCount: Int?
    )

    /**
     * Having no fields, every ChatCountQuery equals every other, so equals checks only the class.
     * hashCode returns the class hash so that equal instances hash alike, as hash-based
     * collections require.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other::class == this::class
    }

    override fun hashCode(): Int {
        return this::class.hashCode()
    }

    companion object {
        fun queryString(): String = "query chatCount { unreadChats: chats(filterUnread: true) { totalCount } chats { totalCount } }"
    }
}
