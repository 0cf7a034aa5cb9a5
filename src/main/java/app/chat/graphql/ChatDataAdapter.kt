/*
 * Reads and writes the addMember payload of AddMemberMutation, whose single field is a nullable
 * chat object handled by TypenameChatAdapter. The chat value is wrapped with obj(true), which
 * buffers the object so TypenameChatAdapter can rewind and read it twice, and with nullable, so a
 * JSON null becomes null.
 */
package app.chat.graphql

import app.chat2.AddMemberMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatDataAdapter : Adapter<AddMemberMutation.AddMember> {
    val RESPONSE_NAMES = listOf("chat")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddMemberMutation.AddMember {
        var chat: AddMemberMutation.Chat? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> chat =
                    TypenameChatAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // With no chat key in the response, chat stays null, the same result as an explicit null.
        return AddMemberMutation.AddMember(
            chat = chat
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddMemberMutation.AddMember) {
        writer.name("chat")
        TypenameChatAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
    }
}
