/*
 * Converts JoinRequestCountQuery.Data, a single joinRequests field, between JSON and its Kotlin
 * form by passing that field to UnreadCountsAdapter as a nullable object. The counts themselves
 * are read and written by UnreadCountsAdapter; this level only adds the joinRequests key and the
 * null handling around it.
 */
package app.chat.graphql

import app.chat2.JoinRequestCountQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object JoinRequestsAdapter :
    Adapter<JoinRequestCountQuery.Data> {
    val RESPONSE_NAMES = listOf("joinRequests")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): JoinRequestCountQuery.Data {
        var _joinRequests: JoinRequestCountQuery.JoinRequests? = null
        while (true) {
            // Index 0 is joinRequests; when the key is absent, _joinRequests stays null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _joinRequests = UnreadCountsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return JoinRequestCountQuery.Data(_joinRequests)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: JoinRequestCountQuery.Data
    ) {
        // The key must match the only entry in RESPONSE_NAMES, or fromJson cannot read this output back.
        writer.name("joinRequests")
        UnreadCountsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.joinRequests)
    }
}
