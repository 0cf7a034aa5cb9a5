/*
 * Converts W2eSettings, which pairs an untyped vcoubBatch passed through AnyAdapter with an
 * integer totalActions read and written by IntAdapter; UserAdapter reaches it through obj().
 */
package app.graphql.adapter

import app.graphql.RewardsStatsQuery.W2eSettings
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object VcoubBatchAdapter : Adapter<W2eSettings> {
  val RESPONSE_NAMES = listOf("vcoubBatch", "totalActions")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): W2eSettings {
    var vcoubBatch: Any? = null
    // The type is nullable only to mark the field as absent while the loop runs; a finished
    // W2eSettings always holds a non-null Int.
    var totalActions: Int? = null
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> vcoubBatch = AnyAdapter.fromJson(reader, customScalarAdapters)
        1 -> totalActions = IntAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // A missing field throws NullPointerException: {"vcoubBatch": 5} on its own fails at
    // totalActions!!.
    return W2eSettings(
      vcoubBatch = vcoubBatch!!,
      totalActions = totalActions!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: W2eSettings) {
    writer.name("vcoubBatch")
    AnyAdapter.toJson(writer, customScalarAdapters, value.vcoubBatch)
    writer.name("totalActions")
    // totalActions is written as a JSON number through IntAdapter, while vcoubBatch is written in
    // whatever form AnyAdapter produces for its value.
    IntAdapter.toJson(writer, customScalarAdapters, value.totalActions)
  }
}
