/*
 * Converts JoinRequest.Channel to and from one JSON object. fromJson takes "__typename", rewinds,
 * and parses the same object with UserAdapter. toJson writes both into that object.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelAdapter2 : Adapter<JoinRequest.Channel> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): JoinRequest.Channel {
        // Stays null if "__typename" never appears, and the `!!` below then throws a
        // NullPointerException.
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        // Because of the rewind, UserAdapter reads the object from its start, with "__typename"
        // included.
        val channel = UserAdapter.fromJson(reader, customScalarAdapters)

        return JoinRequest.Channel(
            __typename = typename!!,
            channel = channel
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: JoinRequest.Channel,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // No name is written before this call, so UserAdapter's fields land in the same object as
        // "__typename".
        UserAdapter.toJson(writer, customScalarAdapters, value.channel)
    }

    val RESPONSE_NAMES = listOf("__typename")
}
