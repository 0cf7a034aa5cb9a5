package app.chat.adapters

import graphql.Adapters
import graphql.CustomScalarAdapters
import graphql.ResponseAdapter
import json.JsonReader
import json.JsonWriter

/**
 * Height, url and width are all optional, so an empty object yields an Image with three nulls.
 */
object ImageAdapter : ResponseAdapter<Attachment.Image> {
    val RESPONSE_NAMES = listOf("height", "url", "width")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Attachment.Image {
        var height: Int? = null
        var url: String? = null
        var width: Int? = null
        loop@ while (true) {
            // Each branch number is the key's position in RESPONSE_NAMES: 0 is height, 1 is url, 2
            // is width. Changing the list order needs these renumbered.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> height = Adapters.NullableIntAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> width = Adapters.NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return Attachment.Image(
            height = height,
            url = url,
            width = width,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Attachment.Image) {
        writer.name("height")
        Adapters.NullableIntAdapter.toJson(writer, customScalarAdapters, value.height)
        writer.name("url")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("width")
        Adapters.NullableIntAdapter.toJson(writer, customScalarAdapters, value.width)
    }
}
