/*
 * Reads and writes Chat.PageInfo, the nullable paging flags "hasNextPage" and "hasPreviousPage",
 * with NullableBooleanAdapter handling each value.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EdgePageInfoAdapter : Adapter<Chat.PageInfo> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.PageInfo {
        // A null flag means the key was absent or held JSON null.
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        while (true) {
            // selectName gives the key's index in RESPONSE_NAMES, so reordering that list without
            // these branches would swap the two flags.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Missing keys stay null, so {"hasPreviousPage": false} becomes PageInfo(hasNextPage =
        // null, hasPreviousPage = false).
        return Chat.PageInfo(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Chat.PageInfo,
    ) {
        // Both keys are always written, with JSON null for a null flag.
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)

        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }

    val RESPONSE_NAMES = listOf("hasNextPage", "hasPreviousPage")
}
