/*
 * Maps a chat image with height, width and url into Chat.Image. ChannelAdapter reaches it through
 * obj().nullable(), so a JSON null image never arrives here.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ImageAdapter2 : Adapter<Chat.Image> {
  val RESPONSE_NAMES = listOf("height", "width", "url")

  /**
   * Dimensions are nullable ints with no range check, so zero, negative or missing sizes all pass
   * through. For example, {"width":0} gives width 0, with height and url null.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.Image {
    var height: Int? = null
    var width: Int? = null
    var url: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> height = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> width = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Chat.Image(
      height = height,
      width = width,
      url = url
    )
  }

  /**
   * Keys are written in height, width, url order, with null for any empty field.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat.Image) {
    writer.name("height")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.height)
    writer.name("width")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.width)
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}
