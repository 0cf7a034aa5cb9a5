/*
 * Converts the top level of the rewards stats response. Its only key, user, is read and written by
 * UserAdapter wrapped in obj(), which starts the chain of nested adapters for that query.
 */
package app.graphql.adapter

import app.graphql.RewardsStatsQuery
import app.graphql.RewardsStatsQuery.User
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object UserResponseAdapter : Adapter<RewardsStatsQuery.Data> {
  val RESPONSE_NAMES = listOf("user")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RewardsStatsQuery.Data {
    var user: User? = null
    // A repeated "user" key replaces the value parsed earlier.
    loop@ while(true) {
      when(reader.selectName(RESPONSE_NAMES)) {
        0 -> user = UserAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Without a "user" key, user!! throws NullPointerException and no Data is returned.
    return RewardsStatsQuery.Data(
      user = user!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: RewardsStatsQuery.Data) {
    writer.name("user")
    UserAdapter.obj().toJson(writer, customScalarAdapters, value.user)
  }
}
