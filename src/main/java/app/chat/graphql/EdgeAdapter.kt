/*
 * Converts ChatQuery.Edge2, a connection edge with a nullable cursor and a nullable node, to and
 * from JSON. fromJson fills each field from whichever matching key appears, in any order, and
 * leaves absent fields null. The node is parsed and written by ChatRoomRefAdapter inside
 * obj(true), which buffers the node object, and nullable, which maps JSON null to null.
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

object EdgeAdapter : Adapter<ChatQuery.Edge2> {
    /**
     * Index 0 stands for cursor and index 1 for node in the when below, so this order and the
     * branches must change together.
     */
    val RESPONSE_NAMES = listOf("cursor", "node")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.Edge2 {
        var cursor: String? = null
        var node: ChatQuery.Node2? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> node =
                    ChatRoomRefAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ChatQuery.Edge2(
            cursor = cursor,
            node = node
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.Edge2) {
        // Keys are written cursor first, then node, with null values written as JSON null.
        writer.name("cursor")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("node")
        ChatRoomRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
    }
}
