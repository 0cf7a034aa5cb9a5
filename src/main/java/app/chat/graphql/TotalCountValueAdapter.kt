/*
 * Reads and writes ChatQuery.AdminCount, whose only field is totalCount, a nullable integer. It
 * uses NullableIntAdapter in both directions and has the same shape as TotalCountAdapter3, but
 * targets the ChatQuery type.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TotalCountValueAdapter : Adapter<ChatQuery.AdminCount> {
  val RESPONSE_NAMES: List<String> = listOf("totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ChatQuery.AdminCount {
    var totalCount: Int? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      // With one response name, selectName returns only 0 or -1. For example, {"totalCount": 5}
      // sets 5, and the end of the object then ends the loop.
      totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters) }
    return ChatQuery.AdminCount(
        
        totalCount = totalCount
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ChatQuery.AdminCount,
  ) {
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
