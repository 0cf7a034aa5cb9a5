/*
 * Converts JoinRequestCountQuery.JoinRequests, a pair of nullable integers unreadCount and
 * totalCount, between JSON and Kotlin. JoinRequestsAdapter uses it for the joinRequests object and
 * owns that key and its null handling, while this adapter handles only the two count keys inside
 * the object.
 */
package app.chat.graphql

import app.chat2.JoinRequestCountQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UnreadCountsAdapter :
    Adapter<JoinRequestCountQuery.JoinRequests> {
    val RESPONSE_NAMES = listOf("unreadCount", "totalCount")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): JoinRequestCountQuery.JoinRequests {
        var _unreadCount: Int? = null
        var _totalCount: Int? = null
        while (true) {
            // Index 0 is unreadCount and 1 is totalCount, in RESPONSE_NAMES order.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _unreadCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                1 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A count that is missing or null stays null, so an object holding only totalCount 5 gives
        // JoinRequests(null, 5).
        return JoinRequestCountQuery.JoinRequests(_unreadCount, _totalCount)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: JoinRequestCountQuery.JoinRequests
    ) {
        writer.name("unreadCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.unreadCount)
        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    }
}
