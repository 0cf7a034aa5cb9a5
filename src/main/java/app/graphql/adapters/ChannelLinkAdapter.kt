/*
 * Writes a SetChatActiveChannelInput as GraphQL request variables and refuses to read one. toJson
 * calls writeValue, which emits chatId and channelId, both required strings.
 */
package app.graphql.adapters

import app.chat.input.SetChatActiveChannelInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelLinkAdapter : Adapter<SetChatActiveChannelInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SetChatActiveChannelInput {
        // Throws IllegalStateException unconditionally.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SetChatActiveChannelInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    /**
     * Emits only name/value pairs and no braces, so the caller must already have called
     * beginObject on writer and must close the object afterwards.
     */
    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SetChatActiveChannelInput,
    ) {
        writer.name("chatId")
        StringAdapter.toJson(writer, customScalarAdapters, value.chatId)
        writer.name("channelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.channelId)
    }
}
