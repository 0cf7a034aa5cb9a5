package app.chat.graphql

import app.chat2.CurrentUserQuery
import p7.Adapter
import p7.CustomScalarAdapters
import p7.nullable
import p7.obj
import t7.JsonReader
import t7.JsonWriter

object CurrentUserDataAdapter : Adapter<CurrentUserQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("currentUser")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CurrentUserQuery.Data {
    var currentUser: CurrentUserQuery.CurrentUser? = null
    // If "currentUser" appears more than once, the last value wins; if it is absent, currentUser
    // stays null.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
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
    writer.name("currentUser")
    // The key is always written, even when currentUser is null.
    ChannelListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.currentUser)
  }
}
