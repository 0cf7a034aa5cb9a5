/*
 * Converts one page of channels in MembersAfterQuery to MembersAfterQuery.Channels and back: a
 * nullable list of nullable member edges and a nullable page info. fromJson fills both from
 * whichever keys are present and leaves absent ones null. toJson writes edges, then pageInfo.
 */
package app.chat.graphql

import app.chat2.MembersAfterQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * One page of the chat's channels in MembersAfterQuery: the member edges and their page info.
 */
object ReversedConnectionAdapter : Adapter<MembersAfterQuery.Channels> {
  val RESPONSE_NAMES: List<String> = listOf("edges", "pageInfo")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersAfterQuery.Channels {
    var edges: List<MembersAfterQuery.Edge?>? = null
    var pageInfo: MembersAfterQuery.PageInfo? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The list chain reads an array of edge objects and allows null items as well as a null
        // array. An empty array gives an empty list, not null.
        0 -> edges = PageEdgeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        1 -> pageInfo = PageInfoFlagsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MembersAfterQuery.Channels(
      edges = edges,
      pageInfo = pageInfo
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MembersAfterQuery.Channels) {
    writer.name("edges")
    PageEdgeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    writer.name("pageInfo")
    // pageInfo is written through the same obj().nullable() chain used to read it, so a round trip
    // keeps a null pageInfo as JSON null.
    PageInfoFlagsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
  }
}
