/*
 * Reads and writes the chat reference inside a message, which carries only an id. MessageAdapter2
 * reaches it through obj().nullable(), so the braces and a null chat are handled there.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatRefAdapter : Adapter<Message2.Chat> {
  val RESPONSE_NAMES = listOf("id")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Message2.Chat {
    var id: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing "id" key gives a Message2.Chat with a null id rather than an error.
    return Message2.Chat(
      id = id
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Message2.Chat) {
    writer.name("id")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
