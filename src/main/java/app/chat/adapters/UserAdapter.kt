/*
 * Maps a JSON object to a ChannelSummary of four nullable strings and back again. fromJson gathers
 * id, avatarUrl, name and permalink into locals while selectName matches them, then builds the
 * summary, and toJson emits those keys in the same order. The caller opens and closes the
 * surrounding object on both sides, and the adapter holds no state of its own.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
object UserAdapter : Adapter<ChannelSummary> {
    /**
     * Branches 0 to 3 in fromJson match positions in this list, so reordering the list means
     * reordering those branches too.
     */
    val RESPONSE_NAMES = listOf(
        "id",
        "avatarUrl",
        "name",
        "permalink"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChannelSummary {
        var id: String? = null
        var avatarUrl: String? = null
        var name: String? = null
        var permalink: String? = null
        // Absent keys stay null, a repeated key overwrites its earlier value, and the first result
        // outside 0 to 3 stops reading.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> avatarUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> permalink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return ChannelSummary(
            id = id,
            avatarUrl = avatarUrl,
            name = name,
            permalink = permalink
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChannelSummary) {
        // Null fields are written as JSON null rather than skipped, so the output always has all
        // four keys.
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
