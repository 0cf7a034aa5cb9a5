/*
 * Converts ChatQuery's memberCount object to ChatQuery.MemberCount and back, handling totalCount
 * as a nullable Int. fromJson reads until no listed name is left. toJson writes just the one key,
 * with no braces of its own.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The memberCount alias of ChatQuery: only the totalCount of the members filter.
 */
object TotalCountAdapter : Adapter<ChatQuery.MemberCount> {
  val RESPONSE_NAMES: List<String> = listOf("totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.MemberCount {
    var totalCount: Int? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // {"totalCount": 3} yields MemberCount(3). {"totalCount": null} and {} both yield a null
        // count.
        0 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatQuery.MemberCount(
      totalCount = totalCount
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.MemberCount) {
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
