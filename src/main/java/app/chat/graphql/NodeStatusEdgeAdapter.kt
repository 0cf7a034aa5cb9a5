package app.chat.graphql

import app.chat2.ChatQuery
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * A channel edge of ChatQuery. node, cursor and status are each nullable and left null if absent.
 */
object NodeStatusEdgeAdapter : Adapter<ChatQuery.ChannelEdge> {
    val RESPONSE_NAMES = listOf("node", "cursor", "status")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.ChannelEdge {
        var node: ChatQuery.ChannelNode? = null
        var cursor: String? = null
        var status: String? = null
        while (true) {
            // Branch numbers follow RESPONSE_NAMES: 0 is "node", 1 is "cursor", 2 is "status".
            // Reordering one without the other reads values into the wrong fields.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> node = Adapters.nullable(Adapters.obj(UserRefAdapter, true)).fromJson(reader,
                    customScalarAdapters)
                1 -> cursor = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> status = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ChatQuery.ChannelEdge(
            node = node,
            cursor = cursor,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.ChannelEdge) {
        // toJson writes all three names every time, in RESPONSE_NAMES order, even for null values.
        writer.name("node")
        Adapters.nullable(Adapters.obj(UserRefAdapter, true)).toJson(writer, customScalarAdapters, value.node)

        writer.name("cursor")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("status")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
    }

}
