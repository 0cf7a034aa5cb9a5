/*
 * Writes a ChatMessagesFilterInput as a GraphQL filter on creation time with up to four bounds:
 * createdAt_gt, createdAt_gte, createdAt_lt and createdAt_lte. Each bound is written only when
 * wrapped in Optional.Present, and the keys always appear in that order. toJson delegates to
 * writeValue, and reading is refused.
 */
package app.graphql.adapters

import app.chat.input.ChatMessagesFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object CreatedAtFilterAdapter : Adapter<ChatMessagesFilterInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatMessagesFilterInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatMessagesFilterInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatMessagesFilterInput,
    ) {
        // No field is required, so an input with every bound absent writes no keys at all. For
        // example, if only createdAt_gte and createdAt_lt are present, just those two keys are
        // written, gte first.
        if (value.createdAt_gt is Optional.Present) {
            writer.name("createdAt_gt")
            // NullableAnyAdapter writes the wrapped value according to its runtime type, and
            // Present(null) writes null.
            NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.createdAt_gt)
        }
        if (value.createdAt_gte is Optional.Present) {
            writer.name("createdAt_gte")
            NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.createdAt_gte)
        }
        if (value.createdAt_lt is Optional.Present) {
            writer.name("createdAt_lt")
            NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.createdAt_lt)
        }
        if (value.createdAt_lte is Optional.Present) {
            writer.name("createdAt_lte")
            NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.createdAt_lte)
        }
    }
}
