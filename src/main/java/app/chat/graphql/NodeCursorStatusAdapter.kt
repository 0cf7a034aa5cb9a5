/*
 * Converts CreateChatMutation.Edge1, an edge holding a nullable node, a nullable cursor and a
 * nullable status string, to and from JSON. fromJson dispatches each matching key by its index in
 * RESPONSE_NAMES, accepts the keys in any order and leaves absent fields null. The node is parsed
 * by MessageConnectionNodeAdapter inside a buffered, nullable object wrapper; toJson writes all
 * three keys in list order.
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

object NodeCursorStatusAdapter : Adapter<CreateChatMutation.Edge1> {
    /**
     * Indexes 0, 1 and 2 map to node, cursor and status in the when below, so this list and the
     * branches must stay aligned.
     */
    val RESPONSE_NAMES = listOf("node", "cursor", "status")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.Edge1 {
        var node: CreateChatMutation.Node1? = null
        var cursor: String? = null
        var status: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> node =
                    MessageConnectionNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                1 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // For example, input holding only a status string gives an edge with node and cursor null
        // and that status.
        return CreateChatMutation.Edge1(
            node = node,
            cursor = cursor,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.Edge1) {
        // Every key is written even when its value is null, so the output always has node, cursor
        // and status.
        writer.name("node")
        MessageConnectionNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)

        writer.name("cursor")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("status")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
    }
}
