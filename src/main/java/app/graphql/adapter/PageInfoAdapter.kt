/*
 * Converts pagination info: endCursor may be null, while the hasNextPage flag must be present.
 */
package app.graphql.adapter

import app.graphql.TokensQuery.PageInfo
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoAdapter : Adapter<PageInfo> {
  val RESPONSE_NAMES = listOf("endCursor", "hasNextPage")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageInfo {
    // endCursor stays null both when the key is absent and when the response sends null, so
    // callers cannot tell those two cases apart.
    var endCursor: Any? = null
    var hasNextPage: Boolean? = null
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        // endCursor and hasNextPage are read by different members of Adapters.
        0 -> endCursor = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        // hasNextPage is read as a JSON boolean and, unlike endCursor, must be present.
        1 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Only hasNextPage is asserted: {"hasNextPage": false} yields PageInfo(endCursor = null,
    // hasNextPage = false), but {"endCursor": "x"} on its own throws NullPointerException.
    return PageInfo(
      endCursor = endCursor,
      hasNextPage = hasNextPage!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: PageInfo) {
    writer.name("endCursor")
    // A null endCursor is written as JSON null rather than skipped, so the endCursor key is always
    // emitted.
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.endCursor)
    writer.name("hasNextPage")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
  }
}
