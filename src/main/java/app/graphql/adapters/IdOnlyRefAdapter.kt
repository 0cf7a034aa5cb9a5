/*
 * Writes an IdOnlyRefInput into a GraphQL request as one required id string and never reads one.
 * toJson and writeValue produce identical output.
 */
package app.graphql.adapters

import app.chat.input.IdOnlyRefInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdOnlyRefAdapter : Adapter<IdOnlyRefInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IdOnlyRefInput {
        // error() throws IllegalStateException, so passing this adapter where a response is parsed
        // fails at once.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IdOnlyRefInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IdOnlyRefInput,
    ) {
        // id is non-null, so the key is written every time.
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
