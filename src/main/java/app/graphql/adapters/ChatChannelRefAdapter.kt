/*
 * Serializes a RemoveMemberInput for a GraphQL request. toJson forwards to writeValue, which
 * writes the required chatId and channelId strings. fromJson throws IllegalStateException on every
 * call, so responses cannot be decoded with this adapter.
 */
package app.graphql.adapters

import app.chat.input.RemoveMemberInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatChannelRefAdapter : Adapter<RemoveMemberInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RemoveMemberInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RemoveMemberInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    /**
     * Writes no braces. The caller must open the object on writer before this call and close it
     * afterwards.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RemoveMemberInput) {
        writer.name("chatId")
        StringAdapter.toJson(writer, customScalarAdapters, value.chatId)
        writer.name("channelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.channelId)
    }
}
