/*
 * Maps ChatQuery.PageInfo2 to and from a JSON object holding the two paging flags, using the same
 * steps as the PageInfo1 adapter.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The same two nullable paging flags, for ChatQuery.PageInfo2.
 */
object GroupPageInfoAltAdapter : Adapter<ChatQuery.PageInfo2> {
    private val PAGE_INFO_FIELDS: List<String> = listOf(
        "hasNextPage",
        "hasPreviousPage",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ChatQuery.PageInfo2 {
        // Both start as null, so a flag missing from the response stays null in the result instead
        // of defaulting to false.
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        // If a name repeats, the later value overwrites the earlier one, since each match simply
        // reassigns its variable.
        loop@ while (true) {
            when (reader.selectName(PAGE_INFO_FIELDS)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return ChatQuery.PageInfo2(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatQuery.PageInfo2,
    ) {
        // Both names are written on every call in a fixed order, whatever the flag values, inside
        // an object opened by the caller.
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
