/*
 * Reads and writes MembersBeforeQuery.PageInfo, which holds nullable hasNextPage and
 * hasPreviousPage flags. There is no rewind and no __typename here; each flag maps straight to its
 * own key through NullableBooleanAdapter. Parsing {"hasPreviousPage":false} gives hasNextPage =
 * null and hasPreviousPage = false.
 */
package app.chat.graphql

import app.chat2.MembersBeforeQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoFragmentAdapter : Adapter<MembersBeforeQuery.PageInfo> {
  val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "hasPreviousPage")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery.PageInfo {
    var hasNextPage: Boolean? = null
    var hasPreviousPage: Boolean? = null
    // The loop keeps going while selectName returns 0 or 1 and stops on any other result. Both
    // fields start as null, so missing keys need no special handling.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MembersBeforeQuery.PageInfo(
      hasNextPage = hasNextPage,
      hasPreviousPage = hasPreviousPage
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MembersBeforeQuery.PageInfo,
  ) {
    // toJson writes both keys every time. A null flag is written as JSON null rather than left
    // out.
    writer.name("hasNextPage")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters,
            value.hasNextPage)
    writer.name("hasPreviousPage")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters,
            value.hasPreviousPage)
  }
}
