/*
 * Writes the one input variable of ToggleChatMuteMutation as a nested object and refuses to read
 * it, throwing IllegalStateException.
 */
package app.chat.graphql

import app.chat2.ToggleChatMuteMutation
import app.graphql.adapters.MuteSettingAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object InputWrapperAdapter : Adapter<ToggleChatMuteMutation> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ToggleChatMuteMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ToggleChatMuteMutation,
    ) {
        writer.name("input")
        // obj wraps MuteSettingAdapter so the value gets its own braces under the input name; no
        // nullable wrapper is applied, matching a non-null input value.
        MuteSettingAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    }
}
