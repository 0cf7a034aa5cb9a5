/*
 * Top-level adapter for the add-moderator mutation's data: it reads or writes the addModerator
 * field and hands its object to AddModeratorDataAdapter, which in turn hands the chat to
 * AddModeratorChatAdapter.
 */
package app.chat.graphql

import app.chat2.AddModeratorMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AddModeratorMutationAdapter : Adapter<AddModeratorMutation.Data> {

  val RESPONSE_NAMES = listOf("addModerator")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddModeratorMutation.Data {
    var _addModerator: AddModeratorMutation.AddModerator? = null
    while (true) {
      // selectName returns the index of a listed name, so 0 means addModerator; any other result
      // ends the loop and leaves fields not yet seen as null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _addModerator = AddModeratorDataAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return AddModeratorMutation.Data(addModerator = _addModerator)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddModeratorMutation.Data) {
    writer.name("addModerator")
    AddModeratorDataAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.addModerator)
  }
}
