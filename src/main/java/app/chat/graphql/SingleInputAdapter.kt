/*
 * Writes MarkJoinRequestMutation's variables, the single input value, as a nested JSON object, and
 * throws if asked to read them.
 */
package app.chat.graphql

import app.chat2.MarkJoinRequestMutation
import app.graphql.adapters.IdHolderAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The variables of MarkJoinRequestMutation: its single input object. Write-only.
 */
object SingleInputAdapter : Adapter<MarkJoinRequestMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkJoinRequestMutation =
        throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkJoinRequestMutation) {
        writer.name("input")
        // obj() adds the braces around IdHolderAdapter's fields. The key written here, input, is
        // the variable's name and must match the operation's declared variable.
        IdHolderAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    }
}
