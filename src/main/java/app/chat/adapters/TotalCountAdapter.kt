/*
 * Reads and writes Chat.ModeratorCount, an object with a single nullable integer "totalCount".
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TotalCountAdapter : Adapter<Chat.ModeratorCount> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.ModeratorCount {
        var totalCount: Int? = null
        while (true) {
            // Index 0 is "totalCount", the only name in RESPONSE_NAMES, and any other result ends
            // the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // {"totalCount": 5} gives ModeratorCount(totalCount = 5). Without the key, or with null,
        // totalCount is null.
        return Chat.ModeratorCount(
            totalCount = totalCount
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Chat.ModeratorCount,
    ) {
        // The key is written even when the count is null.
        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    }

    val RESPONSE_NAMES = listOf("totalCount")
}
