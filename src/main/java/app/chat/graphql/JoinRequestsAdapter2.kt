/*
 * Reads and writes the top-level data of JoinRequestsQuery, which has the single joinRequests
 * field. Its object goes through UnreadConnectionAdapter, wrapped in obj for the braces and in
 * nullable for a JSON null.
 */
package app.chat.graphql

import app.chat2.JoinRequestsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object JoinRequestsAdapter2 : Adapter<JoinRequestsQuery.Data> {
    private val JOIN_REQUESTS_FIELDS: List<String> = listOf(
        "joinRequests",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequestsQuery.Data {
        // Left null when the data has no joinRequests name or holds null for it.
        var joinRequests: JoinRequestsQuery.JoinRequests? = null
        while (true) {
            when (reader.selectName(JOIN_REQUESTS_FIELDS)) {
                0 -> joinRequests = UnreadConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return JoinRequestsQuery.Data(
            joinRequests = joinRequests
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinRequestsQuery.Data) {
        // Always written, so a null joinRequests appears as "joinRequests":null.
        writer.name("joinRequests")
        UnreadConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.joinRequests)
    }
}
