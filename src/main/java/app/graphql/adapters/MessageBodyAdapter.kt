/*
 * Serializes a CreateMessageInput for a GraphQL mutation and cannot parse one. toJson forwards to
 * writeValue, which writes a required chatId followed by an optional body string and an optional
 * image value.
 */
package app.graphql.adapters

import app.chat.input.CreateMessageInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object MessageBodyAdapter : Adapter<CreateMessageInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateMessageInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateMessageInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateMessageInput,
    ) {
        // chatId is always written first. body and image follow only when wrapped in Optional.Present;
        // otherwise their keys are omitted.
        writer.name("chatId")
        StringAdapter.toJson(writer, customScalarAdapters, value.chatId)
        if (value.body is Optional.Present) {
            writer.name("body")
            // present() unwraps the Optional, so Present(null) writes "body":null while Absent
            // leaves the key out. A message with only an image can therefore omit body entirely.
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.body)
        }
        if (value.image is Optional.Present) {
            writer.name("image")
            // NullableAnyAdapter writes image according to the runtime type of the wrapped value,
            // not in a fixed scalar form.
            NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.image)
        }
    }
}
