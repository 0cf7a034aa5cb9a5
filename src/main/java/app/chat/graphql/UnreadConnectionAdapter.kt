/*
 * Converts the joinRequests connection of JoinRequestsQuery, which holds unreadCount, pageInfo and
 * edges, between JSON and JoinRequestsQuery.JoinRequests. Reading fills only the fields present in
 * the response, passing pageInfo to PageInfoAdapter2 and each edge to ChatEdgeAdapter2, which in
 * turn passes the node to ChatFragmentAdapter. Writing emits all three keys in a fixed order, with
 * nulls written as JSON null.
 */
package app.chat.graphql

import app.chat2.JoinRequestsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object UnreadConnectionAdapter : Adapter<JoinRequestsQuery.JoinRequests> {
  /**
   * selectName returns 0, 1 and 2 for these names in this order, matching the when branches.
   */
  val RESPONSE_NAMES: List<String> = listOf("unreadCount", "pageInfo", "edges")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequestsQuery.JoinRequests {
    var unreadCount: Int? = null
    var pageInfo: JoinRequestsQuery.PageInfo? = null
    // Both the list and each entry in it may be null.
    var edges: List<JoinRequestsQuery.Edge?>? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> unreadCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> pageInfo = PageInfoAdapter2.obj().nullable().fromJson(reader,
            customScalarAdapters)
        // Accepts a null list and null entries inside it, and each non-null entry is read as one
        // edge object.
        2 -> edges = ChatEdgeAdapter2.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing unreadCount stays null rather than defaulting to zero.
    return JoinRequestsQuery.JoinRequests(
      unreadCount = unreadCount, 
      pageInfo = pageInfo, 
      edges = edges
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: JoinRequestsQuery.JoinRequests) {
    writer.name("unreadCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.unreadCount)
    writer.name("pageInfo")
    PageInfoAdapter2.obj().nullable().toJson(writer, customScalarAdapters,
        value.pageInfo)
    writer.name("edges")
    // Writes "edges": null when the list is null, and otherwise writes an array in which null
    // entries stay null.
    ChatEdgeAdapter2.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.edges)
  }
}
