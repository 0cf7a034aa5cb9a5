/*
 * Converts the Views object, whose untyped Count and Vcoub fields pass through AnyAdapter; its
 * keys and steps match CountVcoubAdapter, and only the result type differs. ActionStatsAdapter
 * reaches it through obj().
 */
package app.graphql.adapter

import app.graphql.RewardsStatsQuery.Views
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ViewsAdapter : Adapter<Views> {
  val RESPONSE_NAMES = listOf("Count", "Vcoub")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Views {
    var count: Any? = null
    var vcoub: Any? = null
    // Keys can come in either order, and a repeated key overwrites the earlier value.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> count = AnyAdapter.fromJson(reader, customScalarAdapters)
        1 -> vcoub = AnyAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Both fields are required: a missing key leaves its local null, and the matching !! throws
    // NullPointerException.
    return Views(
      Count = count!!,
      Vcoub = vcoub!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Views) {
    writer.name("Count")
    AnyAdapter.toJson(writer, customScalarAdapters, value.Count)
    writer.name("Vcoub")
    AnyAdapter.toJson(writer, customScalarAdapters, value.Vcoub)
  }
}
