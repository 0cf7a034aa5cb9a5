/*
 * Converts ChatQuery.ActiveChannel to and from response JSON in which one object holds both a
 * __typename key and the keys UserAdapter reads. fromJson reads __typename first, rewinds to the
 * start of the object and passes the whole object to UserAdapter, so the reader must be able to
 * rewind. toJson writes no braces of its own: __typename and UserAdapter's keys go into the object
 * the caller has already opened.
 */
package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelTypenameFragmentAdapter :
    Adapter<ChatQuery.ActiveChannel> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ChatQuery.ActiveChannel {
    var typename: String? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename = StringAdapter.fromJson(reader, customScalarAdapters) }
    // Read the same object again for the fragment's fields
    reader.rewind()
    val channel = UserAdapter.fromJson(reader, customScalarAdapters)
    // The !! throws NullPointerException when the object had no __typename key.
    return ChatQuery.ActiveChannel(
        
        __typename = typename!!,
        channel = channel
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ChatQuery.ActiveChannel,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    UserAdapter.toJson(writer, customScalarAdapters, value.channel)
  }
}
