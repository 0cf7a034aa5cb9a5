/*
 * Reads and writes the join request of a decline-join-request result. It captures __typename,
 * rewinds, and lets MessageAdapter parse the same object from its start. The result pairs that
 * typename with MessageAdapter's value, and writing flattens both back into a single JSON object.
 */
package app.chat.graphql

import app.chat.adapters.MessageAdapter
import app.chat2.DeclineJoinRequestMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameUnionAdapter : Adapter<DeclineJoinRequestMutation.JoinRequest> {
    val RESPONSE_NAMES = listOf(
        "__typename"
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DeclineJoinRequestMutation.JoinRequest {
        var __typename: String? = null

        // This pass looks only for __typename; any selectName result other than 0 ends it, leaving
        // later fields for MessageAdapter.
        while (true) {
            when(reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Not a concrete type
        reader.rewind()
        // After the rewind, MessageAdapter reads the object again from its first field, including
        // __typename. The !! throws NullPointerException if no __typename was found, so a response
        // without it cannot produce a JoinRequest.
        return  MessageAdapter.fromJson(reader, customScalarAdapters).let {
            DeclineJoinRequestMutation.JoinRequest(__typename!!, it)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DeclineJoinRequestMutation.JoinRequest
    ) {
        writeTypenameUnion(writer, customScalarAdapters, value)
    }

    fun writeTypenameUnion(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DeclineJoinRequestMutation.JoinRequest
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)

        // MessageAdapter's fields follow __typename in the same object with no wrapping key, so
        // the written shape matches the single-object read in fromJson.
        MessageAdapter.toJson(writer, customScalarAdapters, value.joinRequest)
    }
}
