/*
 * Converts a comment author between JSON and CoubComment.Author, with all four fields optional.
 * fromJson gathers values into locals as matching keys arrive and builds the Author at the end.
 * toJson writes the same four keys in a fixed order. Neither method opens or closes the JSON
 * object, so callers wrap this adapter with obj(), as CoubCommentAdapter does.
 */
package coub.comments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AuthorAdapter : Adapter<CoubComment.Author> {
    /**
     * Each name's position in this list is the number its branch matches in fromJson.
     */
    val RESPONSE_NAMES = listOf("name", "avatar", "permalink", "channelId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CoubComment.Author {
        var name: String? = null
        var avatar: String? = null
        var permalink: String? = null
        var channelId: String? = null

        // The loop stops once selectName returns -1, meaning no listed name is left in the object.
        // A key that never appears leaves its field null, which is valid for every Author field.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> avatar = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> permalink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> channelId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return CoubComment.Author(name, avatar, permalink, channelId)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CoubComment.Author) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("avatar")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatar)
        writer.name("permalink")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.permalink)
        writer.name("channelId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.channelId)
    }
}
