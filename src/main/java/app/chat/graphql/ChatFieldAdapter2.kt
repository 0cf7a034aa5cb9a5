package app.chat.graphql

import app.chat2.RemoveMemberMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes the removeMember payload of RemoveMemberMutation, whose single field is a
 * nullable chat object. The chat is passed to ChatTypenameAdapter through obj(true), which buffers
 * the object so that adapter's rewind can re-read it, and through nullable, which turns a JSON
 * null into null.
 */
object ChatFieldAdapter2 : Adapter<RemoveMemberMutation.RemoveMember> {
    val RESPONSE_NAMES = listOf("chat")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RemoveMemberMutation.RemoveMember {
        var chat: RemoveMemberMutation.Chat? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> chat =
                    ChatTypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing chat key and a null chat value both give RemoveMember with chat null.
        return RemoveMemberMutation.RemoveMember(
            chat = chat
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RemoveMemberMutation.RemoveMember) {
        writer.name("chat")
        ChatTypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
    }
}
