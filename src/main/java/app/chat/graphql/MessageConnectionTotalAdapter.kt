/*
 * Maps CreateChatMutation.ModeratorCount, an object carrying only an optional totalCount.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MessageConnectionTotalAdapter : Adapter<CreateChatMutation.ModeratorCount> {

  val RESPONSE_NAMES = listOf("totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.ModeratorCount {
    var _totalCount: Int? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // selectName gives the index of a listed key, so 0 means totalCount; any other result ends
        // the loop.
        0 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Example: {"totalCount": 5} gives 5, while {} or {"totalCount": null} gives null.
    return CreateChatMutation.ModeratorCount(totalCount = _totalCount)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.ModeratorCount) {
    writer.name("totalCount")
    // The key is always written, as null when totalCount is null.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}
