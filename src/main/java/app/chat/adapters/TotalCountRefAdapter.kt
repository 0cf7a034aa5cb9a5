/*
 * Maps a chat's admin count, a single nullable totalCount, into Chat.AdminCount. ChannelAdapter
 * wraps it with obj().nullable() for its adminCount field.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TotalCountRefAdapter : Adapter<Chat.AdminCount> {
  val RESPONSE_NAMES = listOf("totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.AdminCount {
    var totalCount: Int? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // An empty object {} gives an AdminCount with a null totalCount. The count has no range check,
    // so a negative value passes through.
    return Chat.AdminCount(
      totalCount = totalCount
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat.AdminCount) {
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
