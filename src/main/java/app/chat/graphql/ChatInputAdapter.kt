/*
 * Serializes the variables of a decline-join-request mutation as a single input object, and
 * refuses to parse them because this type is only ever sent as input.
 */
package app.chat.graphql

import app.graphql.adapters.IdAdapter
import app.chat2.DeclineJoinRequestMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object ChatInputAdapter : Adapter<DeclineJoinRequestMutation> {

    /**
     * Any read attempt throws, so this adapter must stay out of response parsing.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeclineJoinRequestMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DeclineJoinRequestMutation
    ) {
        writeChatInput(writer, customScalarAdapters, value)
    }

    fun writeChatInput(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DeclineJoinRequestMutation
    ) {
        writer.name("input")
        // obj(false) places IdAdapter's fields inside a nested JSON object under the input key.
        IdAdapter.obj(false).toJson(writer, customScalarAdapters, value.input)
    }
}
