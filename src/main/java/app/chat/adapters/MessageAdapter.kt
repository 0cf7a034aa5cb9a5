package app.chat.adapters

import graphql.Adapters
import graphql.CustomScalarAdapters
import graphql.ResponseAdapter
import json.JsonReader
import json.JsonWriter

object MessageAdapter : ResponseAdapter<JoinRequest> {
    val RESPONSE_NAMES = listOf("channel", "chat", "id", "is_read", "sender")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequest {
        var channel: JoinRequest.Channel2? = null
        var chat: JoinRequest.Chat? = null
        var id: String? = null
        var isRead: Boolean? = null
        var sender: JoinRequest.Sender? = null
        // Every field is nullable, so a missing key leaves null instead of failing. Each branch
        // index is the key's position in RESPONSE_NAMES, so reordering that list means renumbering
        // the branches.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> channel = Adapters.nullable(Adapters.obj(ChannelAdapter2, true)).fromJson(reader, customScalarAdapters)
                // ChatAdapter and SenderAdapter rewind the reader, and their nested objects are
                // read through obj(..., true).
                1 -> chat = Adapters.nullable(Adapters.obj(ChatAdapter, true)).fromJson(reader, customScalarAdapters)
                2 -> id = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> isRead = Adapters.NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                4 -> sender = Adapters.nullable(Adapters.obj(SenderAdapter, true)).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return JoinRequest(
            channel = channel,
            chat = chat,
            id = id,
            isRead = isRead,
            sender = sender,
        )
    }

    /**
     * All five names are always written in RESPONSE_NAMES order, nulls included as explicit
     * values.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinRequest) {
        writer.name("channel")
        Adapters.nullable(Adapters.obj(ChannelAdapter2, true)).toJson(writer, customScalarAdapters, value.channel)
        writer.name("chat")
        Adapters.nullable(Adapters.obj(ChatAdapter, true)).toJson(writer, customScalarAdapters, value.chat)
        writer.name("id")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("is_read")
        Adapters.NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isRead)
        writer.name("sender")
        Adapters.nullable(Adapters.obj(SenderAdapter, true)).toJson(writer, customScalarAdapters, value.sender)
    }
}
