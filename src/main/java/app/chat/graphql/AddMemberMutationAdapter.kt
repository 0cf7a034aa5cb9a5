/*
 * Reads and writes the data of AddMemberMutation, whose only field, addMember, goes through
 * ChatDataAdapter as a nullable object.
 */
package app.chat.graphql

import app.chat2.AddMemberMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Top-level data of AddMemberMutation; its one field, "addMember", is parsed by ChatDataAdapter.
 */
object AddMemberMutationAdapter : Adapter<AddMemberMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("addMember")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddMemberMutation.Data {
    var addMember: AddMemberMutation.AddMember? = null
    while (true) {
      // selectName gives the index of the current name in RESPONSE_NAMES. Any result other than 0
      // ends the loop, and addMember stays null if its field was not read.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> addMember = ChatDataAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return AddMemberMutation.Data(
      addMember = addMember
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddMemberMutation.Data) {
    writer.name("addMember")
    // The field is written even when null, under the same name that fromJson reads.
    ChatDataAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.addMember)
  }
}
