package app.chat.graphql

import app.chat2.RemoveMemberMutation
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * The removeMember payload. chat is nullable and remains null if the key is absent.
 */
object ChatFieldAdapter2 : Adapter<RemoveMemberMutation.RemoveMember> {
    val RESPONSE_NAMES = listOf("chat")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RemoveMemberMutation.RemoveMember {
        var chat: RemoveMemberMutation.Chat? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A non-null chat must include __typename, since ChatTypenameAdapter throws when
                // it is missing.
                0 -> chat =
                    Adapters.nullable(Adapters.obj(ChatTypenameAdapter, true)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return RemoveMemberMutation.RemoveMember(
            chat = chat
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RemoveMemberMutation.RemoveMember) {
        writer.name("chat")
        Adapters.nullable(Adapters.obj(ChatTypenameAdapter, true)).toJson(writer, customScalarAdapters, value.chat)
    }
}
