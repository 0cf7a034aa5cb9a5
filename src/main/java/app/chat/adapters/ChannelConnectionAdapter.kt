/*
 * Reads and writes Chat.MyChannels, a JSON object with "edges", "pageInfo" and "totalCount". Each
 * field goes to its own adapter, and a field missing from the input comes back as null.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelConnectionAdapter : Adapter<Chat.MyChannels> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.MyChannels {
        var edges: List<Chat.Edge1?>? = null
        var pageInfo: Chat.PageInfo1? = null
        var totalCount: Int? = null
        while (true) {
            // selectName returns the field's index in RESPONSE_NAMES, so branches 0 to 2 must stay
            // in the list's order.
            when (reader.selectName(RESPONSE_NAMES)) {
                // Accepts a JSON null for the whole array and for each element, and EdgeAdapter
                // parses each non-null element as an object.
                0 -> edges = EdgeAdapter.obj(false).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                1 -> pageInfo = PageInfoAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                2 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Chat.MyChannels(
                edges = edges,
                pageInfo = pageInfo,
                totalCount = totalCount
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Chat.MyChannels,
    ) {
        // Every key is written even when its value is null, so the output holds "totalCount": null
        // rather than leaving the key out.
        writer.name("edges")
        EdgeAdapter.obj(false).nullable().list().nullable()
                .toJson(writer, customScalarAdapters, value.edges)

        writer.name("pageInfo")
        PageInfoAdapter.obj(false).nullable()
            .toJson(writer, customScalarAdapters, value.pageInfo)

        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    }

    val RESPONSE_NAMES = listOf(
        "edges", "pageInfo", "totalCount"
    )
}
