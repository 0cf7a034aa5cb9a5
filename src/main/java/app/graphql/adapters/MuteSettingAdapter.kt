/*
 * Writes a MuteChatInput as GraphQL input with two required fields, the id string and then the
 * mute flag. fromJson throws IllegalStateException, so this adapter cannot read one.
 */
package app.graphql.adapters

import app.chat.input.MuteChatInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MuteSettingAdapter : Adapter<MuteChatInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MuteChatInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MuteChatInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MuteChatInput,
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("mute")
        // mute is a non-null Boolean written via BooleanAdapter, so it is always written as true
        // or false and is never null or omitted. For example, unmuting sends "mute":false.
        BooleanAdapter.toJson(writer, customScalarAdapters, value.mute)
    }
}
