/*
 * Decodes and encodes the join-request object of MarkJoinRequestMutation by pairing its __typename
 * with fields parsed by MessageAdapter. fromJson first scans the object for __typename, then
 * rewinds the reader so MessageAdapter can parse the same object from its first key. toJson writes
 * __typename and then lets MessageAdapter add its own keys to the same open object.
 */
package app.chat.graphql

import app.chat.adapters.MessageAdapter
import app.chat2.MarkJoinRequestMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelTypenameAdapter : Adapter<MarkJoinRequestMutation.JoinRequest> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkJoinRequestMutation.JoinRequest {
        var typename: String? = null
        while (true) {
            // Index 0 is the only match; any other result ends the scan, leaving the reader past
            // the keys it has seen, which is why it is rewound below.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment adapter reads the same object again from its start
        reader.rewind()
        val joinRequest = MessageAdapter.fromJson(reader, customScalarAdapters)
        // If the object had no __typename key, typename is still null here and the !! throws a
        // NullPointerException.
        return MarkJoinRequestMutation.JoinRequest(
            __typename = typename!!,
            joinRequest = joinRequest
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkJoinRequestMutation.JoinRequest) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        MessageAdapter.toJson(writer, customScalarAdapters, value.joinRequest)
    }
}
