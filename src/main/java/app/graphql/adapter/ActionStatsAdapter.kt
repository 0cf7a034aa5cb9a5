/*
 * Converts a ViewerStat between JSON and objects using three keys: Likes and Views are nested
 * objects handed to CountVcoubAdapter and ViewsAdapter, and PendingActions is an untyped value
 * passed through AnyAdapter. TotalStatsAdapter calls this adapter through obj(), which handles the
 * enclosing braces, so these methods work only on the key/value pairs inside the object.
 */
package app.graphql.adapter

import app.graphql.RewardsStatsQuery.Likes
import app.graphql.RewardsStatsQuery.ViewerStat
import app.graphql.RewardsStatsQuery.Views
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object ActionStatsAdapter : Adapter<ViewerStat> {
  /**
   * The branch numbers in fromJson are positions in this list: 0 fills likes, 1 fills views and 2
   * fills pendingActions.
   */
  val RESPONSE_NAMES = listOf("Likes", "Views", "PendingActions")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ViewerStat {
    var likes: Likes? = null
    var views: Views? = null
    var pendingActions: Any? = null
    // Keys can arrive in any order, and a repeated key overwrites the earlier value; the loop ends
    // when selectName returns an index that has no branch.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> likes = CountVcoubAdapter.obj().fromJson(reader, customScalarAdapters)
        1 -> views = ViewsAdapter.obj().fromJson(reader, customScalarAdapters)
        2 -> pendingActions = AnyAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // All three fields are required: if "Views" never appeared, views is still null here and
    // views!! throws NullPointerException instead of returning a partial ViewerStat.
    return ViewerStat(
      Likes = likes!!,
      Views = views!!,
      PendingActions = pendingActions!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: ViewerStat) {
    writer.name("Likes")
    CountVcoubAdapter.obj().toJson(writer, customScalarAdapters, value.Likes)
    writer.name("Views")
    ViewsAdapter.obj().toJson(writer, customScalarAdapters, value.Views)
    writer.name("PendingActions")
    AnyAdapter.toJson(writer, customScalarAdapters, value.PendingActions)
  }
}
