/*
 * Reads and writes the current-user object of CurrentUserQuery: an id plus a list of channel
 * nodes, each parsed by ChannelNodeAdapter. Parsing walks the object's keys, fills local variables
 * and then builds the result. Writing emits the same two keys in a fixed order.
 */
package app.chat.graphql

import app.chat2.CurrentUserQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelListAdapter : Adapter<CurrentUserQuery.CurrentUser> {
        val RESPONSE_FIELDS = listOf("id", "channels")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CurrentUserQuery.CurrentUser {
            var _id: String? = null
            var _channels: List<CurrentUserQuery.Channel?>? = null
            while (true) {
                // The loop stops once selectName returns neither 0 nor 1. A key that never appears
                // leaves its variable null, so a response with no channels key gives channels =
                // null.
                when (reader.selectName(RESPONSE_FIELDS)) {
                    0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // From the outside in, the list may be null, each element may be null, and
                    // each element is a buffered object (obj(true)), which lets ChannelNodeAdapter
                    // rewind and reread it.
                    1 -> _channels = ChannelNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return CurrentUserQuery.CurrentUser(
                    id = _id,
                    channels = _channels
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CurrentUserQuery.CurrentUser) {
            writer.name("id")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("channels")
            ChannelNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.channels)
        }
}
