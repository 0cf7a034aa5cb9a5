/*
 * Parses one channel entry of UsersQuery by reading the same JSON object twice. A first pass takes
 * only __typename; then the reader rewinds and UserAdapter reads the fragment fields from the
 * start. Writing reverses this, emitting __typename and then UserAdapter's fields into one flat
 * object.
 */
package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.UsersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ConversationNodeAdapter : Adapter<UsersQuery.Channel> {
        val RESPONSE_FIELDS = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UsersQuery.Channel {
            var __typename: String? = null
            while (true) {
                // The first pass ends as soon as selectName returns anything other than 0.
                when (reader.selectName(RESPONSE_FIELDS)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // the fragment fields are read from the same object again
            reader.rewind()
            val channel = UserAdapter.fromJson(reader, customScalarAdapters)

            // The !! throws when the object lacks __typename, so a Channel is never built without
            // one.
            return UsersQuery.Channel(
                    __typename = __typename!!,
                    channel = channel
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UsersQuery.Channel) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            UserAdapter.toJson(writer, customScalarAdapters, value.channel)
        }
}
