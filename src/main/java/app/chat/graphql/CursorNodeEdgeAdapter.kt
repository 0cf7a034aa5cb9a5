/*
 * Converts CreateChatMutation.Edge2, an edge with a nullable cursor string and a nullable node, to
 * and from JSON. Keys may arrive in any order; each matched key is routed by its index in
 * RESPONSE_NAMES, and a key that never appears leaves its field null. The node goes through
 * ChatRoomNodeAdapter inside a buffered, nullable object wrapper.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CursorNodeEdgeAdapter : Adapter<CreateChatMutation.Edge2> {
    /**
     * Positions are meaningful: index 0 fills cursor and index 1 fills node in the when below.
     */
    val RESPONSE_NAMES = listOf("cursor", "node")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.Edge2 {
        var cursor: String? = null
        var node: CreateChatMutation.Node2? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> node =
                    ChatRoomNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // For example, input holding only a node object gives an edge with cursor null and the
        // parsed node.
        return CreateChatMutation.Edge2(
            cursor = cursor,
            node = node
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.Edge2) {
        // A null cursor is written as JSON null rather than being left out.
        writer.name("cursor")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("node")
        ChatRoomNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
    }
}
