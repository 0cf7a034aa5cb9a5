/*
 * Maps Chat.Messages to and from a JSON object with "pageInfo" and "edges". The page flags go to
 * ConnectionPageInfoAdapter and each edge goes to CursorEdgeAdapter.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ConnectionAdapter2 : Adapter<Chat.Messages> {
    /**
     * The order fixes the indices selectName returns: "pageInfo" is 0 and "edges" is 1.
     */
    val RESPONSE_NAMES = listOf("pageInfo", "edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            Chat.Messages {
        var _pageInfo: Chat.PageInfo2? = null
        var edges: List<Chat.Edge2?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _pageInfo =
                    ConnectionPageInfoAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                // Null is allowed both for the list and for each entry, so [null, {...}] yields a
                // two-element list whose first item is null.
                1 -> edges =
                    CursorEdgeAdapter.obj(false).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The arguments are positional, with pageInfo first and then edges.
        return Chat.Messages(_pageInfo, edges)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Chat.Messages,
    ) {
        // Both keys are written even when their values are null.
        writer.name("pageInfo")
        ConnectionPageInfoAdapter.obj(false).nullable()
            .toJson(writer, customScalarAdapters, value.pageInfo)

        writer.name("edges")
        CursorEdgeAdapter.obj(false).nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    }
}
