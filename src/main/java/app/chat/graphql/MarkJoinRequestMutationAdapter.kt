package app.chat.graphql

import app.chat2.MarkJoinRequestMutation
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * Data of the mark-join-request mutation. markJoinRequest is nullable and stays null if the key is
 * absent.
 */
object MarkJoinRequestMutationAdapter : Adapter<MarkJoinRequestMutation.Data> {
    val RESPONSE_NAMES = listOf("markJoinRequest")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkJoinRequestMutation.Data {
        var markJoinRequest: MarkJoinRequestMutation.MarkJoinRequest? = null
        while (true) {
            // Only index 0, "markJoinRequest", is handled; any other selectName result stops the
            // loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> markJoinRequest =
                    Adapters.nullable(Adapters.obj(JoinRequestAdapter2, false)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return MarkJoinRequestMutation.Data(
            markJoinRequest = markJoinRequest
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkJoinRequestMutation.Data) {
        writer.name("markJoinRequest")
        // JoinRequestAdapter2 is used in both directions, so reading and writing share one shape.
        Adapters.nullable(Adapters.obj(JoinRequestAdapter2, false)).toJson(writer, customScalarAdapters, value.markJoinRequest)
    }
}
