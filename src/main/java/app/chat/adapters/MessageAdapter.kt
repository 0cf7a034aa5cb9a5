/*
 * Converts JoinRequest to and from JSON. id and is_read are read as nullable scalars. channel,
 * chat and sender are parsed by their own adapters, each wrapped in obj(true).nullable(). That
 * buffers each nested object so ChatAdapter and SenderAdapter can rewind it. No field is asserted,
 * so a missing key simply leaves that property null. toJson writes the five keys in the same
 * order.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MessageAdapter : Adapter<JoinRequest> {
    /**
     * Indices 0 to 4 select the when branches in fromJson; "is_read" maps to the local isRead and
     * to the is_read property.
     */
    val RESPONSE_NAMES = listOf("channel", "chat", "id", "is_read", "sender")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequest {
        var channel: JoinRequest.Channel? = null
        var chat: JoinRequest.Chat? = null
        var id: String? = null
        var isRead: Boolean? = null
        var sender: JoinRequest.Sender? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // true asks obj for a buffered reader, which the chat and sender adapters need for
                // their rewind; the nullable wrapper turns JSON null into null.
                0 -> channel = ChannelAdapter2.obj(true).nullable().fromJson(reader, customScalarAdapters)
                1 -> chat = ChatAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                2 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> isRead = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                4 -> sender = SenderAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Unlike AttachmentAdapter there are no !! checks here, so an empty object yields a
        // JoinRequest with every field null.
        return JoinRequest(
            channel = channel,
            chat = chat,
            id = id,
            is_read = isRead,
            sender = sender,
        )
    }

    /**
     * The same wrappers are used as in fromJson, so each null property is written as JSON null
     * under its key.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinRequest) {
        writer.name("channel")
        ChannelAdapter2.obj(true).nullable().toJson(writer, customScalarAdapters, value.channel)
        writer.name("chat")
        ChatAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
        writer.name("id")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("is_read")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.is_read)
        writer.name("sender")
        SenderAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.sender)
    }
}
