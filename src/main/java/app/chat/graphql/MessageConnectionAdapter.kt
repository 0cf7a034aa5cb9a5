/*
 * Reads and writes the messages connection of ChatQuery: a nullable page info object and a
 * nullable list of nullable message edges. fromJson collects both as they arrive and builds
 * ChatQuery.Messages once the listed names run out. toJson writes pageInfo before edges. List
 * items keep the order in which they were received.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * The last messages of ChatQuery's chat: page info and the message edges, in response order.
 */
object MessageConnectionAdapter : Adapter<ChatQuery.Messages> {
  val RESPONSE_NAMES: List<String> = listOf("pageInfo", "edges")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.Messages {
    var pageInfo: ChatQuery.PageInfo2? = null
    var edges: List<ChatQuery.Edge2?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> pageInfo = GroupPageInfoAltAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // The adapters nest from the inside out. obj() handles each edge object, nullable() lets
        // an item be null, list() reads the JSON array, and the outer nullable() lets the whole
        // array be null. So [null, {...}] gives a two-item list whose first item is null.
        1 -> edges = EdgeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatQuery.Messages(
      pageInfo = pageInfo,
      edges = edges
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.Messages) {
    writer.name("pageInfo")
    GroupPageInfoAltAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("edges")
    EdgeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
  }
}
