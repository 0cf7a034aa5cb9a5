/*
 * Reads and writes the Channels object of MembersBeforeQuery, which is made of an edges list and a
 * pageInfo object. fromJson collects whichever of the two names it meets, in any order, and builds
 * Channels from them, leaving null for a missing one; toJson writes both names, nulls included.
 * Each edge goes through ChannelEdgeAdapter and pageInfo through PageInfoFragmentAdapter, each
 * wrapped in obj so its own braces are read and written.
 */
package app.chat.graphql

import app.chat2.MembersBeforeQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ConnectionAdapter : Adapter<MembersBeforeQuery.Channels> {
    /**
     * Indexes here must match the branches of the when in fromJson: 0 is edges and 1 is pageInfo.
     */
    private val CONNECTION_FIELDS: List<String> = listOf(
        "edges",
        "pageInfo",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): MembersBeforeQuery.Channels {
        var edges: List<MembersBeforeQuery.Edge?>? = null
        var pageInfo: MembersBeforeQuery.PageInfo? = null
        while (true) {
            when (reader.selectName(CONNECTION_FIELDS)) {
                0 -> edges = ChannelEdgeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                1 -> pageInfo = PageInfoFragmentAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return MembersBeforeQuery.Channels(
            edges = edges,
            pageInfo = pageInfo
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MembersBeforeQuery.Channels,
    ) {
        writer.name("edges")
        ChannelEdgeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
        writer.name("pageInfo")
        PageInfoFragmentAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageInfo)
    }
}
