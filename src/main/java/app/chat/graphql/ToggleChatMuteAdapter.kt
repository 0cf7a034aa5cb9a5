/*
 * Decodes and encodes ToggleChatMuteMutation.Data, the mutation's top-level result with one
 * toggleChatMute field. That field is passed to ChatFieldAdapter3 as a nullable object, which in
 * turn hands its chat to TypedNodeAdapter2, so data flows from Data to ToggleChatMute to Chat.
 */
package app.chat.graphql

import app.chat2.ToggleChatMuteMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ToggleChatMuteAdapter :
    Adapter<ToggleChatMuteMutation.Data> {
    val RESPONSE_NAMES = listOf("toggleChatMute")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ToggleChatMuteMutation.Data {
        var _toggleChatMute: ToggleChatMuteMutation.ToggleChatMute? = null
        while (true) {
            // Index 0 is toggleChatMute; a response without that key leaves it null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _toggleChatMute = ChatFieldAdapter3.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ToggleChatMuteMutation.Data(_toggleChatMute)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ToggleChatMuteMutation.Data
    ) {
        // The key is written even when value.toggleChatMute is null, as a JSON null.
        writer.name("toggleChatMute")
        ChatFieldAdapter3.obj().nullable().toJson(writer, customScalarAdapters, value.toggleChatMute)
    }
}
