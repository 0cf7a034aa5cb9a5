/*
 * Writes an AddModeratorInput into a GraphQL request body and never reads one. toJson forwards to
 * writeValue, so both entry points produce identical output: chatId, then channelId.
 */
package app.graphql.adapters

import app.chat.input.AddModeratorInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelRefAdapter : Adapter<AddModeratorInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddModeratorInput {
        // Any call throws IllegalStateException, so this adapter works in the writing direction
        // only.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AddModeratorInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    /**
     * Both properties go through the non-null StringAdapter, so no null check or omission happens
     * here.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddModeratorInput) {
        writer.name("chatId")
        StringAdapter.toJson(writer, customScalarAdapters, value.chatId)
        writer.name("channelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.channelId)
    }
}
