/*
 * Turns ChatQuery.PageInfo into JSON and back. fromJson fills each flag from its matching name and
 * builds the result once no listed name is left, while toJson emits both names with their values
 * or null.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The two nullable paging flags of ChatQuery.PageInfo.
 */
object GroupPageInfoOtherAdapter : Adapter<ChatQuery.PageInfo> {
    /**
     * The order of names here fixes the indexes tested in fromJson.
     */
    private val PAGE_INFO_FIELDS: List<String> = listOf(
        "hasNextPage",
        "hasPreviousPage",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ChatQuery.PageInfo {
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        loop@ while (true) {
            when (reader.selectName(PAGE_INFO_FIELDS)) {
                // NullableBooleanAdapter accepts a JSON null here, so "hasNextPage":null gives the
                // same result as the name being absent.
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return ChatQuery.PageInfo(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatQuery.PageInfo,
    ) {
        // Writes names only; the enclosing braces come from whatever wraps this adapter, for
        // example through obj.
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
