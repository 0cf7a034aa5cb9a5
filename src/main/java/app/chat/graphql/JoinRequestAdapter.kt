/*
 * Converts the DeclineJoinRequest payload of DeclineJoinRequestMutation. Its only field,
 * joinRequest, is handled by TypenameUnionAdapter inside a buffered, nullable object wrapper.
 */
package app.chat.graphql

import app.chat2.DeclineJoinRequestMutation.DeclineJoinRequest
import app.chat2.DeclineJoinRequestMutation.JoinRequest
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object JoinRequestAdapter : Adapter<DeclineJoinRequest> {
  val RESPONSE_NAMES = listOf("joinRequest")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeclineJoinRequest {
    var _joinRequest: JoinRequest? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) reads the whole nested object into memory first, which lets the inner adapter
        // rewind and read it again.
        0 -> _joinRequest = TypenameUnionAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A response without joinRequest, or with joinRequest set to null, produces a null field.
    return DeclineJoinRequest(_joinRequest)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeclineJoinRequest) {
    writer.name("joinRequest")
    TypenameUnionAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.joinRequest)
  }
}
