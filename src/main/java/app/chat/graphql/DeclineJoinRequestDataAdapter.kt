package app.chat.graphql

import app.chat2.DeclineJoinRequestMutation
import p7.Adapter
import p7.CustomScalarAdapters
import p7.nullable
import p7.obj
import t7.JsonReader
import t7.JsonWriter

/**
 * Decodes the mutation's top-level data object, whose only field is "declineJoinRequest".
 */
object DeclineJoinRequestDataAdapter : Adapter<DeclineJoinRequestMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("declineJoinRequest")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DeclineJoinRequestMutation.Data {
    var declineJoinRequest: DeclineJoinRequestMutation.DeclineJoinRequest? = null
    // An absent or null "declineJoinRequest" leaves the result null. A duplicate key overwrites
    // the earlier value.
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
