/*
 * Converts CreateChatMutation.AdminCount, an object holding only a nullable integer totalCount, to
 * and from JSON.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TotalCountAdapter3 : Adapter<CreateChatMutation.AdminCount> {
  val RESPONSE_NAMES: List<String> = listOf("totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateChatMutation.AdminCount {
    var totalCount: Int? = null
    // This runs once per totalCount key until selectName returns -1. A missing key and a JSON null
    // both leave totalCount null.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters) }
    return CreateChatMutation.AdminCount(
        
        totalCount = totalCount
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateChatMutation.AdminCount,
  ) {
    // The key is written even for a null count, giving totalCount: null.
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
