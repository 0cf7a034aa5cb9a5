/*
 * Reads and writes one edge of a chat query's connection, made of a node, a cursor and a status.
 * The node is parsed by ChannelConnectionNodeAdapter inside a buffered object wrapper, while
 * cursor and status are nullable strings. writeChatEdge emits the three keys in the same order as
 * RESPONSE_NAMES.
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

object ChatEdgeAdapter: Adapter<ChatQuery.Edge1> {
    val RESPONSE_NAMES = listOf("node", "cursor", "status")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatQuery.Edge1
    ) {
        writeChatEdge(writer, customScalarAdapters, value)
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ChatQuery.Edge1 {
        var __node: ChatQuery.Node1? = null
        var __cursor: String? = null
        var __status: String? = null

        // Fields may arrive in any order, since each is matched by its index in RESPONSE_NAMES. A
        // field that never appears stays null in the resulting Edge1.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) buffers the whole node object before the nested adapter reads it.
                // nullable() maps a JSON null node to a null reference.
                0 -> __node = ChannelConnectionNodeAdapter.obj(true).nullable()
                        .fromJson(reader, customScalarAdapters)
                1 -> __cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> __status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return ChatQuery.Edge1(__node, __cursor, __status)
    }

    fun writeChatEdge(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatQuery.Edge1
    ) {
        writer.name("node")
        ChannelConnectionNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)

        writer.name("cursor")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("status")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
    }
}
