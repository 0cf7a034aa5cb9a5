/*
 * Reads and writes the unreadChats object of ChatCountQuery, which ChannelsSummaryAdapter uses for
 * its unreadChats key. It has the same shape as TotalCountAdapter2 but builds an UnreadChats
 * value.
 */
package app.chat.graphql

import app.chat2.ChatCountQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UnreadCountAdapter : Adapter<ChatCountQuery.UnreadChats> {
        /**
         * Index 0 is the only case fromJson handles, so totalCount is the one field this object
         * yields.
         */
        val TOTAL_COUNT_FIELDS = listOf("totalCount")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatCountQuery.UnreadChats {
            var _totalCount: Int? = null
            while (true) {
                when (reader.selectName(TOTAL_COUNT_FIELDS)) {
                    0 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return ChatCountQuery.UnreadChats(
                    totalCount = _totalCount
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatCountQuery.UnreadChats) {
            writer.name("totalCount")
            // A null count is written as a JSON null, so the key is always present in the output.
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
        }
}
