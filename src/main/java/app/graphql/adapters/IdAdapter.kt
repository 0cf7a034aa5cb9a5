/*
 * Serializes a DeclineJoinRequestInput as a single required id string, and any attempt to
 * deserialize one throws. toJson simply forwards to writeValue.
 */
package app.graphql.adapters

import app.chat.input.DeclineJoinRequestInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdAdapter : Adapter<DeclineJoinRequestInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeclineJoinRequestInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DeclineJoinRequestInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DeclineJoinRequestInput,
    ) {
        // Only the id pair is emitted. For example, id "r1" gives "id":"r1" inside the object the
        // caller has already begun on writer.
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
