/*
 * Maps the data object of CurrentUserQuery, which holds only currentUser, to and from
 * CurrentUserQuery.Data. ChannelListAdapter reads and writes the nested object.
 */
package app.chat.graphql

import app.chat2.CurrentUserQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CurrentUserDataAdapter : Adapter<CurrentUserQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("currentUser")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CurrentUserQuery.Data {
    var currentUser: CurrentUserQuery.CurrentUser? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      // The nested object is unbuffered and may be null. A response without currentUser and one
      // with currentUser: null both give a null field.
      currentUser = ChannelListAdapter.obj().nullable().fromJson(reader, customScalarAdapters) }
    return CurrentUserQuery.Data(
        
        currentUser = currentUser
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CurrentUserQuery.Data,
  ) {
    // The key is written even when currentUser is null, producing currentUser: null.
    writer.name("currentUser")
    ChannelListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.currentUser)
  }
}
