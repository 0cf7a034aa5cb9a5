/*
 * Reads and writes the messages connection inside CreateChatMutation. pageInfo goes through
 * ItemPageInfoAltAdapter as a nullable object. edges is a nullable list of nullable
 * CursorNodeEdgeAdapter objects, so neither a missing list nor a null entry fails parsing.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * The last messages of the created chat: page info and the message edges, in response order.
 */
object ChannelConnectionAdapter2 : Adapter<CreateChatMutation.Messages> {
  val RESPONSE_NAMES: List<String> = listOf("pageInfo", "edges")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.Messages {
    var pageInfo: CreateChatMutation.PageInfo2? = null
    var edges: List<CreateChatMutation.Edge2?>? = null
    while (true) {
      // The indices follow RESPONSE_NAMES: 0 is pageInfo and 1 is edges. Any other result ends the
      // loop, and a field that was not read stays null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> pageInfo = ItemPageInfoAltAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        1 -> edges = CursorNodeEdgeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return CreateChatMutation.Messages(
      pageInfo = pageInfo,
      edges = edges
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.Messages) {
    writer.name("pageInfo")
    ItemPageInfoAltAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("edges")
    // Both fields are always written, nulls included, in the same order that RESPONSE_NAMES lists
    // them.
    CursorNodeEdgeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
  }
}
