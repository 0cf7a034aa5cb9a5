/*
 * Reads and writes JoinRequestsQuery.Node, which joins the object's __typename to a joinRequest
 * value built by MessageAdapter from the same JSON object. Parsing first collects __typename, then
 * rewinds the reader so MessageAdapter sees all the fields again. Writing emits __typename and
 * then MessageAdapter's fields into the same object.
 */
package app.chat.graphql

import app.chat.adapters.MessageAdapter
import app.chat2.JoinRequestsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatFragmentAdapter : Adapter<JoinRequestsQuery.Node> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequestsQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val joinRequest = MessageAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename makes typename!! throw a NullPointerException, so no Node is built
    // without it.
    return JoinRequestsQuery.Node(
      __typename = typename!!,
      joinRequest = joinRequest
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: JoinRequestsQuery.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters,
            value.__typename)
    // MessageAdapter writes straight into the object that already holds __typename; no nested
    // object is opened for joinRequest.
    MessageAdapter.toJson(writer, customScalarAdapters, value.joinRequest)
  }
}
