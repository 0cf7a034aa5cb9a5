/*
 * Reads and writes the page info of ChatsQuery, two nullable booleans named hasNextPage and
 * hasPreviousPage. Reading accepts missing keys, and writing emits both keys every time.
 */
package app.chat.graphql

import app.chat2.ChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoAdapter3 : Adapter<ChatsQuery.PageInfo> {
        /**
         * Order matters: selectName returns the position in this list, so in fromJson 0 maps to
         * hasNextPage and 1 to hasPreviousPage.
         */
        val PAGE_INFO_FIELDS = listOf("hasNextPage", "hasPreviousPage")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatsQuery.PageInfo {
            var _hasNextPage: Boolean? = null
            var _hasPreviousPage: Boolean? = null
            while (true) {
                when (reader.selectName(PAGE_INFO_FIELDS)) {
                    0 -> _hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    // A key absent from the response leaves its flag null, not false, so null and
                    // false stay distinct in the result.
                    1 -> _hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return ChatsQuery.PageInfo(
                    hasNextPage = _hasNextPage,
                    hasPreviousPage = _hasPreviousPage
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatsQuery.PageInfo) {
            writer.name("hasNextPage")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
            writer.name("hasPreviousPage")
            // A null flag is written as a JSON null rather than skipped.
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
        }
}
