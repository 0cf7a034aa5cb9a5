/*
 * Converts ChatQuery.PageInfo1 to and from JSON, reading whichever of hasNextPage and
 * hasPreviousPage appear and always writing both.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes the two paging flags of ChatQuery.PageInfo1; either flag may be null.
 */
object GroupPageInfoAdapter : Adapter<ChatQuery.PageInfo1> {
    /**
     * Position in this list is the index selectName returns, so 0 must stay hasNextPage and 1
     * hasPreviousPage to match the when branches below.
     */
    private val PAGE_INFO_FIELDS: List<String> = listOf(
        "hasNextPage",
        "hasPreviousPage",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ChatQuery.PageInfo1 {
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        // Each pass reads one known field, and the labelled break ends the loop when selectName
        // matches no further listed name.
        loop@ while (true) {
            when (reader.selectName(PAGE_INFO_FIELDS)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return ChatQuery.PageInfo1(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatQuery.PageInfo1,
    ) {
        // Null flags are written as JSON null rather than left out; for example, hasNextPage true
        // and hasPreviousPage null give "hasNextPage":true,"hasPreviousPage":null.
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
