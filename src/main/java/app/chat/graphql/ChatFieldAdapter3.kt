/*
 * Converts the toggleChatMute result object, which holds one nullable chat field, between JSON and
 * ToggleChatMuteMutation.ToggleChatMute. The chat value goes to TypedNodeAdapter2 wrapped by
 * obj(true) as a buffered, nullable object, because TypedNodeAdapter2 rewinds the reader and needs
 * the whole object held.
 */
package app.chat.graphql

import app.chat2.ToggleChatMuteMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatFieldAdapter3 : Adapter<ToggleChatMuteMutation.ToggleChatMute> {
    val RESPONSE_NAMES = listOf("chat")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ToggleChatMuteMutation.ToggleChatMute {
        var _chat: ToggleChatMuteMutation.Chat? = null
        while (true) {
            // Index 0 is chat, and any other result ends the loop. If the chat key appears twice,
            // the last value read is kept.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _chat = TypedNodeAdapter2.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ToggleChatMuteMutation.ToggleChatMute(_chat)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ToggleChatMuteMutation.ToggleChatMute
    ) {
        writer.name("chat")
        TypedNodeAdapter2.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
    }

}
