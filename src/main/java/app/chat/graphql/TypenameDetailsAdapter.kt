/*
 * Builds a MessagesQuery Node from one JSON object. It reads __typename first, then reads the same
 * object again through MessageAdapter2 to get the message fragment. toJson writes both into a
 * single object, with no nested key for the fragment.
 */
package app.chat.graphql

import app.chat.adapters.MessageAdapter2
import app.chat2.MessagesQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameDetailsAdapter : Adapter<Node> {
  val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    var __typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment is read from the same object, so start over
    reader.rewind()
    // rewind works only on a buffered reader, so whatever reads this adapter's object has to
    // buffer it first, as obj(true) does.
    val _message = MessageAdapter2.fromJson(reader, customScalarAdapters)

    // If the object had no __typename, the !! below throws a NullPointerException.
    return Node(
      __typename = __typename!!,
      message = _message
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    MessageAdapter2.toJson(writer, customScalarAdapters, value.message)
  }
}
