/*
 * Reads and writes MembersBeforeQuery.Node, which pairs the object's __typename with a channel
 * value that UserAdapter parses from the same JSON object. Parsing first collects __typename, then
 * rewinds so UserAdapter can read all fields from the beginning. Writing puts __typename and
 * UserAdapter's fields into one object.
 */
package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.MembersBeforeQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UserFragmentAdapter : Adapter<MembersBeforeQuery.Node> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    // Because of the rewind above, UserAdapter sees __typename and every other field of this
    // object, not just the fields after it.
    val channel = UserAdapter.fromJson(reader, customScalarAdapters)
    // If the object lacked __typename, typename!! throws a NullPointerException here.
    return MembersBeforeQuery.Node(
      __typename = typename!!,
      channel = channel
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MembersBeforeQuery.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters,
            value.__typename)
    // UserAdapter writes straight into the current object, next to __typename.
    UserAdapter.toJson(writer, customScalarAdapters, value.channel)
  }
}
