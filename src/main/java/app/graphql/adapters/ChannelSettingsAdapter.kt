/*
 * Serializes an UpdateChatInput as a partial-update GraphQL input. id is always written. Each of
 * privacy, title, description and image is written only when the caller wrapped it in
 * Optional.Present. toJson defers to writeValue, and fromJson throws.
 */
package app.graphql.adapters

import app.chat.input.UpdateChatInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object ChannelSettingsAdapter : Adapter<UpdateChatInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateChatInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: UpdateChatInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: UpdateChatInput,
    ) {
        // id is required and uses the non-null StringAdapter, so it comes before every optional
        // key.
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        // A field not wrapped in Optional.Present emits no key, so an input with only id set writes just
        // "id".
        if (value.privacy is Optional.Present) {
            writer.name("privacy")
            // present() unwraps the Optional and the nullable adapter writes its content. So
            // Optional.Present(null) emits "privacy":null, which differs from Optional.Absent,
            // where the key is left out.
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.privacy)
        }
        if (value.title is Optional.Present) {
            writer.name("title")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.title)
        }
        if (value.description is Optional.Present) {
            writer.name("description")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.description)
        }
        if (value.image is Optional.Present) {
            writer.name("image")
            // image goes through NullableAnyAdapter, so its JSON form follows the runtime type of
            // the wrapped value rather than a fixed scalar.
            NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.image)
        }
    }
}
