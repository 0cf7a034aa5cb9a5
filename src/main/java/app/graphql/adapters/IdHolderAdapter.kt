/*
 * Turns an IdHolderInput into JSON for a GraphQL request. toJson calls writeValue, which writes
 * the one required key, id, as a string. fromJson always throws IllegalStateException.
 */
package app.graphql.adapters

import app.chat.input.IdHolderInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdHolderAdapter : Adapter<IdHolderInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IdHolderInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IdHolderInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    /**
     * Emits a name/value pair but no braces, so it relies on the caller to begin and end the
     * enclosing object.
     */
    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IdHolderInput,
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
