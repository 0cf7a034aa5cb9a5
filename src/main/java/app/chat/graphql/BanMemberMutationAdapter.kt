/*
 * Converts the ban-member mutation's data payload between JSON and BanMemberMutation.Data, which
 * holds one nullable banMember field. fromJson scans the object's keys and passes the banMember
 * value to ChatFieldAdapter4 as a nullable nested object. toJson writes that field back through
 * the same wrapped adapter.
 */
package app.chat.graphql

import app.chat2.BanMemberMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object BanMemberMutationAdapter : Adapter<BanMemberMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("banMember")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BanMemberMutation.Data {
    var banMember: BanMemberMutation.BanMember? = null
    // The loop stops as soon as selectName returns anything other than 0. A response without a
    // banMember key therefore yields Data with banMember left null rather than an error.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> banMember = ChatFieldAdapter4.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return BanMemberMutation.Data(
      banMember = banMember
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: BanMemberMutation.Data,
  ) {
    writer.name("banMember")
    ChatFieldAdapter4.obj().nullable().toJson(writer, customScalarAdapters, value.banMember)
  }
}
