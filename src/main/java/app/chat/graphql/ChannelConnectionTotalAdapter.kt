/*
 * Maps ChatQuery.ModeratorCount, an object whose single field is an optional totalCount integer.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelConnectionTotalAdapter : Adapter<ChatQuery.ModeratorCount> {

  val RESPONSE_NAMES = listOf("totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.ModeratorCount {
    var _totalCount: Int? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // NullableIntAdapter accepts a JSON null as well as a number.
        0 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // An object with no totalCount key, such as {}, yields totalCount = null.
    return ChatQuery.ModeratorCount(totalCount = _totalCount)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.ModeratorCount) {
    writer.name("totalCount")
    // toJson always writes the key, so a null count goes out as "totalCount": null.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
