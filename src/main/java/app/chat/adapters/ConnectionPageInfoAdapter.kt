/*
 * Reads and writes Chat.PageInfo2, the two nullable paging flags "hasNextPage" and
 * "hasPreviousPage", with one Boolean adapter call per key.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ConnectionPageInfoAdapter : Adapter<Chat.PageInfo2> {
    /**
     * Index 0 is "hasNextPage" and index 1 is "hasPreviousPage", matching the when branches below.
     */
    val RESPONSE_NAMES = listOf("hasNextPage", "hasPreviousPage")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): Chat.PageInfo2 {
        // A key absent from the input leaves its flag null, so {"hasNextPage": true} gives
        // PageInfo2(true, null).
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The arguments are positional: the first is hasNextPage and the second is
        // hasPreviousPage.
        return Chat.PageInfo2(
            hasNextPage,
            hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Chat.PageInfo2,
    ) {
        // The also call only groups each name with its value, and both keys are written even when
        // a flag is null.
        writer.name("hasNextPage").also {
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        }
        writer.name("hasPreviousPage").also {
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
        }
    }
}
