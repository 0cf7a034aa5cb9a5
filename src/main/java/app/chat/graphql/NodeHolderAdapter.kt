/*
 * Handles one edge of AllChatIdsQuery, whose only field is node. The node object itself may be
 * null and is read and written by NodeIdAdapter inside obj braces.
 */
package app.chat.graphql

import app.chat2.AllChatIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object NodeHolderAdapter: Adapter<AllChatIdsQuery.Edge> {
    private val NODE_FIELDS: List<String> = listOf(
        "node",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): AllChatIdsQuery.Edge {
        // Remains null if no node name is seen; for example, {} gives Edge(node = null).
        var node: AllChatIdsQuery.Node? = null
        while (true) {
            when (reader.selectName(NODE_FIELDS)) {
                0 -> node = NodeIdAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return AllChatIdsQuery.Edge(
            node = node
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AllChatIdsQuery.Edge,
    ) {
        // node is written on every call, as null when the edge has none.
        writer.name("node")
        NodeIdAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.node)
    }
}
