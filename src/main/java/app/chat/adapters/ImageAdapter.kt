/*
 * Converts Attachment.Image to and from JSON for AttachmentAdapter, which reaches it through
 * obj().nullable(). Height and width use the nullable Int adapter, and url uses the nullable
 * String adapter. A missing key or a JSON null therefore leaves that field null, and nothing is
 * asserted.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ImageAdapter : Adapter<Attachment.Image> {
    /**
     * Position decides the branch in fromJson: height is 0, url is 1, width is 2.
     */
    val RESPONSE_NAMES = listOf("height", "url", "width")

    /**
     * The loop reads whatever keys are present in any order and stops once selectName returns an
     * index not listed.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Attachment.Image {
        var height: Int? = null
        var url: String? = null
        var width: Int? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> height = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> width = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return Attachment.Image(
            height = height,
            url = url,
            width = width,
        )
    }

    /**
     * Writes all three keys every time, nulls as JSON null, without opening or closing the object
     * itself.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Attachment.Image) {
        writer.name("height")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.height)
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("width")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.width)
    }
}
