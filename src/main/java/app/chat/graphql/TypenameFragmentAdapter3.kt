/*
 * Converts CreateChatMutation.ActiveChannel to and from JSON in which one object carries
 * __typename plus the fields UserAdapter reads. Reading makes two passes over the same object,
 * with the reader rewound between them, so the reader must be able to go back. Writing emits
 * __typename and then UserAdapter's keys into the object the caller opened.
 */
package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapter3 :
    Adapter<CreateChatMutation.ActiveChannel> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateChatMutation.ActiveChannel {
    var typename: String? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename = StringAdapter.fromJson(reader, customScalarAdapters) }
    // Read the same object again for the fragment's fields
    reader.rewind()
    // After the rewind, UserAdapter starts again from the first key of the object.
    val channel = UserAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws NullPointerException if the object had no __typename.
    return CreateChatMutation.ActiveChannel(
        
        __typename = typename!!,
        channel = channel
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateChatMutation.ActiveChannel,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    UserAdapter.toJson(writer, customScalarAdapters, value.channel)
  }
}
