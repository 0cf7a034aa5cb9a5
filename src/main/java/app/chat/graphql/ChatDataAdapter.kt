package app.chat.graphql

import app.chat2.AddMemberMutation
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * The addMember payload. chat is nullable and stays null when the key is missing.
 */
object ChatDataAdapter : Adapter<AddMemberMutation.AddMember> {
    val RESPONSE_NAMES = listOf("chat")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddMemberMutation.AddMember {
        var chat: AddMemberMutation.Chat? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // When chat is an object, TypenameChatAdapter requires its __typename and throws
                // if it is absent.
                0 -> chat =
                    Adapters.nullable(Adapters.obj(TypenameChatAdapter, true)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return AddMemberMutation.AddMember(
            chat = chat
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddMemberMutation.AddMember) {
        writer.name("chat")
        Adapters.nullable(Adapters.obj(TypenameChatAdapter, true)).toJson(writer, customScalarAdapters, value.chat)
    }
}
