/*
 * Converts the chat's image object in ChatQuery to ChatQuery.Image and back: two nullable Ints and
 * a nullable String. fromJson stores each value under the index that selectName returns, in
 * whatever order the keys arrive. It stops at the first result outside 0 to 2.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The chat's image in ChatQuery: height, width and url, each null when absent.
 */
object PhotoAdapter : Adapter<ChatQuery.Image> {
  val RESPONSE_NAMES: List<String> = listOf("height", "width", "url")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.Image {
    var height: Int? = null
    var width: Int? = null
    var url: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // {"width": 640, "height": 480} gives height 480 and width 640, and url stays null because
        // its key never came.
        0 -> height = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> width = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChatQuery.Image(
      height = height,
      width = width,
      url = url
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.Image) {
    // Keys are always written as height, width, url, whatever order they were read in. Null fields
    // become JSON null rather than being left out.
    writer.name("height")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.height)
    writer.name("width")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.width)
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}
