/*
 * Serializes a MarkChatInput for a GraphQL request as two required fields, id then timestamp.
 * fromJson throws IllegalStateException on every call, and toJson defers to writeValue.
 */
package app.graphql.adapters

import app.chat.input.MarkChatInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TimestampedIdAdapter : Adapter<MarkChatInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkChatInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MarkChatInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkChatInput) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("timestamp")
        // timestamp goes through AnyAdapter rather than a typed scalar adapter, so its JSON form
        // follows the runtime type of the value. The property is non-null, since AnyAdapter is not
        // the nullable variant.
        AnyAdapter.toJson(writer, customScalarAdapters, value.timestamp)
    }
}
