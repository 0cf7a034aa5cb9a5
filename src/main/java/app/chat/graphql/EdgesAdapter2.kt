/*
 * Reads and writes the Chats object of UnreadChatsQuery, whose only field is edges. The list and
 * each entry in it may be null, and every non-null entry is handled by ChatListEdgeAdapter inside
 * obj braces.
 */
package app.chat.graphql

import app.chat2.UnreadChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EdgesAdapter2: Adapter<UnreadChatsQuery.Chats> {
    private val EDGES_FIELDS: List<String> = listOf(
        "edges",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): UnreadChatsQuery.Chats {
        // Stays null if the response has no edges name, so {} yields Chats(edges = null), while
        // [null] yields a one-item list holding null.
        var edges: List<UnreadChatsQuery.Edge?>? = null
        while (true) {
            when (reader.selectName(EDGES_FIELDS)) {
                0 -> edges = ChatListEdgeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return UnreadChatsQuery.Chats(
            edges = edges
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: UnreadChatsQuery.Chats,
    ) {
        writer.name("edges")
        ChatListEdgeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    }
}
