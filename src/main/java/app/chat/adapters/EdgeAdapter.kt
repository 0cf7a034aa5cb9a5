package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Has the same keys as StatusEdgeAdapter but builds Chat.ChannelEdge with EdgeNodeAdapter, so the
 * two are not interchangeable.
 */
object EdgeAdapter : Adapter<Chat.ChannelEdge> {
  val RESPONSE_NAMES = listOf("node", "cursor", "status")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.ChannelEdge {
    var node: Chat.ChannelNode? = null
    var cursor: String? = null
    var status: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the node object so EdgeNodeAdapter can read it more than once.
        0 -> node = EdgeNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        1 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Every field is optional, so a missing node, cursor or status gives null.
    return Chat.ChannelEdge(
      node = node,
      cursor = cursor,
      status = status
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat.ChannelEdge) {
    writer.name("node")
    EdgeNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.node)
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("status")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
  }
}
