/*
 * Converts ChatQuery.Edge, an edge holding a nullable node, a nullable cursor and a nullable
 * status string, to and from JSON. fromJson matches keys through their index in RESPONSE_NAMES in
 * whatever order they arrive and leaves missing fields null. The node is handled by UserRefAdapter
 * wrapped with obj(true), which buffers the node object, and nullable, which maps JSON null to
 * null.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object NodeStatusEdgeAdapter : Adapter<ChatQuery.Edge> {
    /**
     * Indexes 0, 1 and 2 select node, cursor and status in the when below; reordering this list
     * without the branches would put values in the wrong fields.
     */
    val RESPONSE_NAMES = listOf("node", "cursor", "status")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.Edge {
        var node: ChatQuery.Node? = null
        var cursor: String? = null
        var status: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> node = UserRefAdapter.obj(true).nullable().fromJson(reader,
                    customScalarAdapters)
                1 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // For example, an object holding just cursor and status yields an edge whose node is null.
        return ChatQuery.Edge(
            node = node,
            cursor = cursor,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.Edge) {
        // toJson emits node, cursor and status in that order, writing null values as JSON null.
        writer.name("node")
        UserRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)

        writer.name("cursor")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("status")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
    }

}
