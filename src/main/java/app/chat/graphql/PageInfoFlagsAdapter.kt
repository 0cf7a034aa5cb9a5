/*
 * Converts MembersAfterQuery.PageInfo, the two paging flags hasNextPage and hasPreviousPage,
 * between JSON and Kotlin. Both flags are nullable booleans, so a flag that is missing or null in
 * the response stays null rather than defaulting to false.
 */
package app.chat.graphql

import app.chat2.MembersAfterQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoFlagsAdapter :
    Adapter<MembersAfterQuery.PageInfo> {
    val RESPONSE_NAMES = listOf("hasNextPage", "hasPreviousPage")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MembersAfterQuery.PageInfo {
        var _hasNextPage: Boolean? = null
        var _hasPreviousPage: Boolean? = null
        while (true) {
            // Index 0 is hasNextPage and 1 is hasPreviousPage, following the order of
            // RESPONSE_NAMES; reordering that list means renumbering these branches.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> _hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // For example, an object holding only hasNextPage true gives PageInfo(true, null).
        return MembersAfterQuery.PageInfo(_hasNextPage, _hasPreviousPage)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MembersAfterQuery.PageInfo
    ) {
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
