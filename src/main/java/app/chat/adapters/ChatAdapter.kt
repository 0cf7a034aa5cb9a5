/*
 * Builds JoinRequest.Chat from a single JSON object in two passes. The first pass picks out
 * __typename. The reader is then rewound, and ChannelAdapter parses the same object into the chat
 * field. toJson mirrors this by writing __typename and letting ChannelAdapter add its fields to
 * the same object.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatAdapter : Adapter<JoinRequest.Chat> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequest.Chat {
        var typename: String? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Rewinding returns to the object's first key so ChannelAdapter sees every field;
        // MessageAdapter calls this adapter through obj(true), which buffers the object so it can
        // be rewound.
        reader.rewind()
        val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws if the object had no __typename, even though ChannelAdapter has
        // already parsed it.
        return JoinRequest.Chat(
            __typename = typename!!,
            chat = chat,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinRequest.Chat) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
    }
}
