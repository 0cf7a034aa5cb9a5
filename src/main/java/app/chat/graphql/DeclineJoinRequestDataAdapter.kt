/*
 * Converts the data object of DeclineJoinRequestMutation, whose single key is declineJoinRequest,
 * to and from DeclineJoinRequestMutation.Data. JoinRequestAdapter handles the nested object in
 * both directions, wrapped by obj() and nullable(), so a JSON null maps to a null field and back
 * again.
 */
package app.chat.graphql

import app.chat2.DeclineJoinRequestMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object DeclineJoinRequestDataAdapter : Adapter<DeclineJoinRequestMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("declineJoinRequest")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DeclineJoinRequestMutation.Data {
    var declineJoinRequest: DeclineJoinRequestMutation.DeclineJoinRequest? = null
    // The loop runs while selectName returns 0, the only index in RESPONSE_NAMES. A return of -1
    // ends the loop and leaves the field null if the key never appeared.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      declineJoinRequest = JoinRequestAdapter.obj().nullable().fromJson(reader, customScalarAdapters) }
    return DeclineJoinRequestMutation.Data(
        
        declineJoinRequest = declineJoinRequest
        )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: DeclineJoinRequestMutation.Data,
  ) {
    writer.name("declineJoinRequest")
    JoinRequestAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.declineJoinRequest)
  }
}
