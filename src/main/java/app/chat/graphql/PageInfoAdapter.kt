/*
 * Converts a messages query's page info, two nullable booleans named hasNextPage and
 * hasPreviousPage, between JSON and MessagesQuery.PageInfo. writePageInfo emits both keys in
 * RESPONSE_NAMES order, while fromJson accepts them in any order.
 */
package app.chat.graphql

import app.chat2.MessagesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoAdapter: Adapter<MessagesQuery.PageInfo> {
    val RESPONSE_NAMES = listOf("hasNextPage", "hasPreviousPage")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MessagesQuery.PageInfo
    ) {
        writePageInfo(writer, customScalarAdapters, value)
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MessagesQuery.PageInfo {
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null

        // selectName returns 0 for hasNextPage and 1 for hasPreviousPage, and anything else ends
        // the loop. A flag that is missing or JSON null therefore stays null rather than
        // defaulting to false.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return MessagesQuery.PageInfo(hasNextPage, hasPreviousPage)
    }

    fun writePageInfo(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MessagesQuery.PageInfo
    ) {
        // Null flags are written as JSON null, not as false. For example, a PageInfo with both
        // flags null writes "hasNextPage": null and "hasPreviousPage": null.
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)

        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }
}
