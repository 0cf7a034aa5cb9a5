/*
 * Serializes the Channels connection returned by CreateChatMutation, which holds only edges and
 * pageInfo. fromJson collects whichever of the two keys appear and leaves absent ones null. toJson
 * always writes both, in list order.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation.Channels
import app.chat2.CreateChatMutation.Edge
import app.chat2.CreateChatMutation.PageInfo
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EdgeConnectionAdapter : Adapter<Channels> {
  val RESPONSE_NAMES = listOf("edges", "pageInfo")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Channels {
    var _edges: List<Edge?>? = null
    var _pageInfo: PageInfo? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Read the wrappers from the inside out: each edge object may be null, the edges form a
        // list, and the whole list may itself be null.
        0 -> _edges = EdgeAdapter2.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        1 -> _pageInfo = ItemPageInfoOtherAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Reached once selectName gives an index other than 0 or 1; any key that was not seen stays
    // null.
    return Channels(_edges, _pageInfo)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Channels) {
    writer.name("edges")
    EdgeAdapter2.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    writer.name("pageInfo")
    ItemPageInfoOtherAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
  }
}
