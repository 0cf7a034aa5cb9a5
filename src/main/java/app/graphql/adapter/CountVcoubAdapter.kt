/*
 * Converts the Likes object, whose two untyped fields, Count and Vcoub, both pass through
 * AnyAdapter; ActionStatsAdapter reaches it through obj(). ViewsAdapter repeats the same keys and
 * steps for the Views type.
 */
package app.graphql.adapter

import app.graphql.RewardsStatsQuery.Likes
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CountVcoubAdapter : Adapter<Likes> {
  val RESPONSE_NAMES = listOf("Count", "Vcoub")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Likes {
    var count: Any? = null
    var vcoub: Any? = null
    // Count and Vcoub can come in either order, and each branch stores whatever JSON value
    // AnyAdapter decodes.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> count = AnyAdapter.fromJson(reader, customScalarAdapters)
        1 -> vcoub = AnyAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Both keys are required: a missing key leaves its local null, and the matching !! throws
    // NullPointerException.
    return Likes(
      Count = count!!,
      Vcoub = vcoub!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Likes) {
    writer.name("Count")
    AnyAdapter.toJson(writer, customScalarAdapters, value.Count)
    writer.name("Vcoub")
    AnyAdapter.toJson(writer, customScalarAdapters, value.Vcoub)
  }
}
