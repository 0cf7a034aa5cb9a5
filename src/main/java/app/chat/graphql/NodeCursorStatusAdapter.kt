package app.chat.graphql

import app.chat2.CreateChatMutation
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * An edge of CreateChatMutation with node, cursor and status, each nullable. A field absent from
 * the response stays null.
 */
object NodeCursorStatusAdapter : Adapter<CreateChatMutation.MyChannelEdge> {
    val RESPONSE_NAMES = listOf("node", "cursor", "status")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.MyChannelEdge {
        var node: CreateChatMutation.MyChannelNode? = null
        var cursor: String? = null
        var status: String? = null
        while (true) {
            // Indices 0, 1 and 2 map to "node", "cursor" and "status" in RESPONSE_NAMES. A new
            // field needs both a name and a branch.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> node =
                    Adapters.nullable(Adapters.obj(MessageConnectionNodeAdapter, true)).fromJson(reader, customScalarAdapters)
                1 -> cursor = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> status = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return CreateChatMutation.MyChannelEdge(
            node = node,
            cursor = cursor,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.MyChannelEdge) {
        // All three names are written every time, in RESPONSE_NAMES order, even when a value is
        // null.
        writer.name("node")
        Adapters.nullable(Adapters.obj(MessageConnectionNodeAdapter, true)).toJson(writer, customScalarAdapters, value.node)

        writer.name("cursor")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("status")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
    }
}
