/*
 * Reads and writes CreateChatMutation.PageInfo1, the pair of nullable paging flags, with one JSON
 * field per flag.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The same two nullable paging flags, for CreateChatMutation.PageInfo1.
 */
object ItemPageInfoAdapter : Adapter<CreateChatMutation.PageInfo1> {
    /**
     * selectName reports a match by its index in this list, so adding a name means adding a
     * matching when branch.
     */
    private val PAGE_INFO_FIELDS: List<String> = listOf(
        "hasNextPage",
        "hasPreviousPage",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CreateChatMutation.PageInfo1 {
        // null is the result for any flag the object never names; for example,
        // {"hasNextPage":false} yields hasNextPage false and hasPreviousPage null.
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        loop@ while (true) {
            when (reader.selectName(PAGE_INFO_FIELDS)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Built only after the loop ends, so the order of fields in the response does not matter.
        return CreateChatMutation.PageInfo1(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateChatMutation.PageInfo1,
    ) {
        // Output order is fixed, hasNextPage then hasPreviousPage, regardless of the order in
        // which the fields were read.
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
