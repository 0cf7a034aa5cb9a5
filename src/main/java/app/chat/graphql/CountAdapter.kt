/*
 * Turns a created chat's memberCount object into CreateChatMutation.MemberCount and back, handling
 * totalCount as a nullable Int. fromJson keeps reading names until none from RESPONSE_NAMES is
 * left. toJson writes only the name and value with no braces of its own, so it must run inside an
 * object, as through obj().
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The memberCount alias of the created chat: only the totalCount of the members filter.
 */
object CountAdapter : Adapter<CreateChatMutation.MemberCount> {
  /**
   * Index 0 of this list is the only branch fromJson handles.
   */
  val RESPONSE_NAMES: List<String> = listOf("totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.MemberCount {
    var totalCount: Int? = null
    while (true) {
      // {"totalCount": 7} gives MemberCount(7), while {} leaves the count null. Any result other
      // than 0 ends the loop. If the key repeats, the last value wins.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return CreateChatMutation.MemberCount(
      totalCount = totalCount
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.MemberCount) {
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
