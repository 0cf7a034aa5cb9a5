/*
 * Converts the messages connection of MessagesQuery, made of a pageInfo object and a list of
 * edges, to and from JSON. fromJson reads keys in whatever order they arrive, dispatching on their
 * index in RESPONSE_NAMES, and stops at the first -1. toJson always writes pageInfo before edges.
 * PageInfoAdapter and EdgeAdapter3 handle the nested objects.
 */
package app.chat.graphql

import app.chat2.MessagesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ConnectionAdapter2 : Adapter<MessagesQuery.Messages> {
  val RESPONSE_NAMES: List<String> = listOf("pageInfo", "edges")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MessagesQuery.Messages {
    var pageInfo: MessagesQuery.PageInfo? = null
    var edges: List<MessagesQuery.Edge?>? = null
    // Index 0 is pageInfo and index 1 is edges. For example, keys edges then pageInfo give 1, then
    // 0, then -1, which ends the loop with both fields set.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          pageInfo = PageInfoAdapter.obj().nullable().fromJson(reader, customScalarAdapters) }
        1 -> {
          edges =
              EdgeAdapter3.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters) }
        else -> break@loop
      }
    }
    return MessagesQuery.Messages(
        
        pageInfo = pageInfo,
        edges = edges
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MessagesQuery.Messages,
  ) {
    writer.name("pageInfo")
    PageInfoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("edges")
    EdgeAdapter3.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
  }
}
