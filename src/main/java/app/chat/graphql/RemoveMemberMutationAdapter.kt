package app.chat.graphql

import app.chat2.RemoveMemberMutation
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * Data of the remove-member mutation, holding a nullable removeMember that is read through
 * ChatFieldAdapter2.
 */
object RemoveMemberMutationAdapter : Adapter<RemoveMemberMutation.Data> {
    val RESPONSE_NAMES = listOf("removeMember")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RemoveMemberMutation.Data {
        var removeMember: RemoveMemberMutation.RemoveMember? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // When removeMember holds a chat object, that object must include __typename, or
                // ChatTypenameAdapter throws.
                0 -> removeMember =
                    Adapters.nullable(Adapters.obj(ChatFieldAdapter2, false)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return RemoveMemberMutation.Data(
            removeMember = removeMember
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RemoveMemberMutation.Data) {
        writer.name("removeMember")
        Adapters.nullable(Adapters.obj(ChatFieldAdapter2, false)).toJson(writer, customScalarAdapters, value.removeMember)
    }
}
