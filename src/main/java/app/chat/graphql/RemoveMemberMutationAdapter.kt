/*
 * Top-level data adapter for RemoveMemberMutation, reading and writing its single removeMember
 * field. Parsing runs down a chain: this adapter hands the field to ChatFieldAdapter2, which hands
 * the chat to ChatTypenameAdapter, which finally hands the whole chat object to ChannelAdapter.
 * This level uses obj(false), so it is unbuffered; buffering is added by ChatFieldAdapter2 with
 * obj(true), where the rewind needs it.
 */
package app.chat.graphql

import app.chat2.RemoveMemberMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object RemoveMemberMutationAdapter : Adapter<RemoveMemberMutation.Data> {
    val RESPONSE_NAMES = listOf("removeMember")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RemoveMemberMutation.Data {
        var removeMember: RemoveMemberMutation.RemoveMember? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> removeMember =
                    ChatFieldAdapter2.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing or null removeMember gives Data whose removeMember is null.
        return RemoveMemberMutation.Data(
            removeMember = removeMember
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RemoveMemberMutation.Data) {
        writer.name("removeMember")
        ChatFieldAdapter2.obj(false).nullable().toJson(writer, customScalarAdapters, value.removeMember)
    }
}
