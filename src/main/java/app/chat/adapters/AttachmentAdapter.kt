/*
 * Converts Attachment to and from Apollo JSON. Reading walks the object's keys through selectName.
 * Each known key goes to a scalar adapter, and the nested image goes to ImageAdapter. The loop
 * ends when selectName returns an index outside the list. Writing emits all six keys in a fixed
 * order, with nulls written out.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AttachmentAdapter : Adapter<Attachment> {
    /**
     * Each name's position is its branch number in fromJson, so reordering or inserting names
     * means renumbering the when branches to match.
     */
    val RESPONSE_NAMES = listOf("description", "id", "image", "title", "type", "url")

    /**
     * Every local starts null, so a key that never appears leaves its field null; only id and type
     * are later asserted present.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Attachment {
        var description: String? = null
        var id: String? = null
        var image: Attachment.Image? = null
        var title: String? = null
        var type: String? = null
        var url: String? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                // The nullable wrapper returns null for a JSON null, and obj() hands a real object
                // to ImageAdapter.
                2 -> image = ImageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                3 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
                5 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The !! on id and type throws NullPointerException when the response lacked either key,
        // after all other fields were already read.
        return Attachment(
            description = description,
            id = id!!,
            image = image,
            title = title,
            type = type!!,
            url = url,
        )
    }

    /**
     * Only name/value pairs are written here, so the caller must already have opened the JSON
     * object, as obj() does when this adapter is wrapped.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Attachment) {
        writer.name("description")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("image")
        // Same wrapper as in fromJson, so a null image is written as JSON null rather than as an
        // empty object.
        ImageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.image)
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("type")
        StringAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}
