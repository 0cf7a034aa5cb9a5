/*
 * Converts between a JSON object and a Message2.Channel2 made of four nullable strings. fromJson
 * fills one local per key and builds the value once the key loop ends, and toJson writes the same
 * four keys back. Both work inside an object the caller has already opened, and the adapter keeps
 * no state between calls.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
object NestedUserAdapter : Adapter<Message2.Channel2> {
    /**
     * selectName reports a match as the index in this list, so the when branches in fromJson
     * depend on this order.
     */
    val RESPONSE_NAMES = listOf(
        "id",
        "avatarUrl",
        "name",
        "permalink"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Message2.Channel2 {
        var id: String? = null
        var avatarUrl: String? = null
        var name: String? = null
        var permalink: String? = null
        // A key missing from the input leaves its field null, a key seen twice keeps the later
        // value, and any result other than 0 to 3 ends the loop.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> avatarUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> permalink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return Message2.Channel2(
            id = id,
            avatarUrl = avatarUrl,
            name = name,
            permalink = permalink
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Message2.Channel2) {
        // Each key is written even when its value is null, so a Channel2 with all fields null
        // still yields four keys.
        writer.name("id")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("avatarUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarUrl)
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("permalink")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.permalink)
    }
}
