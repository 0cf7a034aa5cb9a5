/*
 * Converts one edge of the MembersBeforeQuery member connection between JSON and
 * MembersBeforeQuery.Edge, which has node, cursor and status fields. fromJson reads the object's
 * fields one at a time by their index in RESPONSE_NAMES and builds the edge once selectName
 * returns anything outside 0..2. toJson writes the three fields in a fixed order and hands node to
 * UserFragmentAdapter.
 */
package app.chat.graphql

import app.chat2.MembersBeforeQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelEdgeAdapter : Adapter<MembersBeforeQuery.Edge> {
  /**
   * selectName returns positions in this list, so the order here must match the when branches
   * below.
   */
  val RESPONSE_NAMES: List<String> = listOf("node", "cursor", "status")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery.Edge {
    var node: MembersBeforeQuery.Node? = null
    var cursor: String? = null
    var status: String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the node object so UserFragmentAdapter can read it again, and
        // nullable() turns a JSON null node into null.
        0 -> node = UserFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        1 -> cursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Fields missing from the response keep their null starting value and do not cause a failure.
    return MembersBeforeQuery.Edge(
      node = node, 
      cursor = cursor, 
      status = status
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: MembersBeforeQuery.Edge) {
    writer.name("node")
    UserFragmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.node)
    writer.name("cursor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("status")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
  }
}
