/*
 * Converts CreateChatMutation.PageInfo between its Kotlin form and a JSON object with the nullable
 * hasNextPage and hasPreviousPage flags. fromJson keeps the last value seen for each name and
 * leaves null for names that never appear. toJson writes both names every time, null values
 * included, into an object opened by its caller.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemPageInfoOtherAdapter : Adapter<CreateChatMutation.PageInfo> {
    /**
     * The when in fromJson matches on positions in this list, so reordering it would swap the two
     * flags.
     */
    private val PAGE_INFO_FIELDS: List<String> = listOf(
        "hasNextPage",
        "hasPreviousPage",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CreateChatMutation.PageInfo {
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        loop@ while (true) {
            when (reader.selectName(PAGE_INFO_FIELDS)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Example: {"hasPreviousPage":true} gives hasNextPage null and hasPreviousPage true.
        return CreateChatMutation.PageInfo(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateChatMutation.PageInfo,
    ) {
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
