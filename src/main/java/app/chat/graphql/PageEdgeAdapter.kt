/*
 * Converts one MembersAfterQuery.Edge, made of a node, a cursor and a status, between JSON and
 * Kotlin. The node goes to EdgeNodeAdapter through obj(true) as a buffered object, because
 * EdgeNodeAdapter rewinds the reader to reread the node for UserAdapter. Cursor and status are
 * plain nullable strings. On reading, keys may arrive in any order, while toJson writes them as
 * node, cursor, status.
 */
package app.chat.graphql

import app.chat2.MembersAfterQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PageEdgeAdapter :
    Adapter<MembersAfterQuery.Edge> {
    /**
     * Branch numbers in fromJson follow this order: 0 is node, 1 is cursor, 2 is status. Reordering the
     * list means renumbering the branches.
     */
    val RESPONSE_NAMES = listOf("node", "cursor", "status")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MembersAfterQuery.Edge {
        var _node: MembersAfterQuery.Node? = null
        var _cursor: String? = null
        var _status: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _node = EdgeNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                // A JSON null and a missing cursor both end up as null.
                1 -> _cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> _status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Any field not present stays null, so an edge holding only a cursor gives Edge(null,
        // cursor, null).
        return MembersAfterQuery.Edge(_node, _cursor, _status)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MembersAfterQuery.Edge
    ) {
        writer.name("node")
        EdgeNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
        writer.name("cursor")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("status")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
    }
}
