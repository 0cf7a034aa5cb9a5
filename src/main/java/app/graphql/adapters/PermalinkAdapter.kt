/*
 * Serializes a CreateChatInput for a GraphQL mutation, and reading is refused with
 * IllegalStateException. writeValue, reached through toJson, writes the optional permalink and
 * channelIds before the required message, so the key order is permalink, channelIds, message
 * whenever all three are written.
 */
package app.graphql.adapters

import app.chat.input.CreateChatInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object PermalinkAdapter : Adapter<CreateChatInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateChatInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateChatInput,
    ) {
        // permalink and channelIds are written only when wrapped in Optional.Present. With neither set,
        // only message is written.
        if (value.permalink is Optional.Present) {
            writer.name("permalink")
            // Present(null) writes "permalink":null. Only Optional.Absent drops the key.
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.permalink)
        }
        if (value.channelIds is Optional.Present) {
            writer.name("channelIds")
            // The chain reads inside out: nullable strings as elements, a list that may itself be
            // null, and present() to unwrap the Optional. For example, Present(listOf("a", null))
            // writes ["a",null].
            NullableStringAdapter.list().nullable().present().toJson(
                writer, customScalarAdapters, value.channelIds
            )
        }
        writer.name("message")
        // message uses the non-null StringAdapter, so it is written on every call.
        StringAdapter.toJson(writer, customScalarAdapters, value.message)
    }
}
