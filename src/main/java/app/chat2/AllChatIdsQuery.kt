/*
 * Fetches only the ids of the first count chats, giving a light list without chat details.
 * ChatsAdapter turns the reply into the nested Data, Chats, Edge and Node classes.
 */
package app.chat2

import app.chat.graphql.ChatsAdapter
import app.chat.graphql.CountFieldAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * count is an Apollo Optional, so a caller can leave the variable out, since the query's Int is
 * nullable, or supply a value.
 */
data class AllChatIdsQuery(
    val count: Optional<Int?>
) : Query<AllChatIdsQuery.Data> {
    override fun id(): String =
        "89586b892902f78e2d54bea7d4aee4cd6695a72f312ca3a67f9f6d54e676d23d"

    override fun name(): String = "allChatIds"

    override fun document(): String = queryString()

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = ObjectType.Builder(name = "Query").build()
    ).build()

    override fun adapter(): Adapter<Data> =
        ChatsAdapter.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = CountFieldAdapter.toJson(writer, customScalarAdapters, this)

    data class Data(
        val chats: Chats?
    ) : Query.Data

    data class Chats(
        val edges: List<Edge?>?
    )

    data class Edge(
        val node: Node?
    )

    /**
     * Every level down to id is nullable, so a reader must handle a missing chats object, a
     * missing edges list, a null edge, a null node or a null id.
     */
    data class Node(
        val id: String?
    )

    companion object {
        fun queryString(): String = "query allChatIds(\$count: Int) { chats(first: \$count) { edges { node { id } } } }"
    }
}
