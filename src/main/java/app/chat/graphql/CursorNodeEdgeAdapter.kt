package app.chat.graphql

import app.chat2.CreateChatMutation
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * A message edge of CreateChatMutation. Its node is read and written through ChatRoomNodeAdapter.
 */
object CursorNodeEdgeAdapter : Adapter<CreateChatMutation.MessageEdge> {
    val RESPONSE_NAMES = listOf("cursor", "node")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.MessageEdge {
        var cursor: String? = null
        var node: CreateChatMutation.MessageNode? = null
        while (true) {
            // 0 is "cursor" and 1 is "node". Any other result ends the loop, leaving unread fields
            // null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> node =
                    Adapters.nullable(Adapters.obj(ChatRoomNodeAdapter, true)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return CreateChatMutation.MessageEdge(
            cursor = cursor,
            node = node
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.MessageEdge) {
        // Both names are always written, null values included, in the same order as
        // RESPONSE_NAMES.
        writer.name("cursor")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("node")
        Adapters.nullable(Adapters.obj(ChatRoomNodeAdapter, true)).toJson(writer, customScalarAdapters, value.node)
    }
}
