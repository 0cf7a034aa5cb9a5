/*
 * Applies the same reading and writing steps as the other page-info adapters to
 * CreateChatMutation.PageInfo2.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The two nullable paging flags of CreateChatMutation.PageInfo2, read and written under the
 * same names.
 */
object ItemPageInfoAltAdapter : Adapter<CreateChatMutation.PageInfo2> {
    /**
     * Index 0 is hasNextPage and 1 is hasPreviousPage; fromJson relies on this order.
     */
    private val PAGE_INFO_FIELDS: List<String> = listOf(
        "hasNextPage",
        "hasPreviousPage",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CreateChatMutation.PageInfo2 {
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        // Loops until selectName finds no further listed name, assigning each recognised flag as
        // it is met; {} leaves both flags null.
        loop@ while (true) {
            when (reader.selectName(PAGE_INFO_FIELDS)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // No check is made that either flag was present, so an empty object still produces a
        // PageInfo2.
        return CreateChatMutation.PageInfo2(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateChatMutation.PageInfo2,
    ) {
        // A null flag becomes an explicit JSON null, so a written object always has both names.
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
