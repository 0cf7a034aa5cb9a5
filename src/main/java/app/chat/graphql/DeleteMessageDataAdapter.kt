/*
 * Top-level data adapter for DeleteMessageMutation: reads the deleteMessage field and passes its
 * object to MessageDataAdapter, which in turn passes the message to MessageTypenameAdapter. This
 * level uses obj(false), so it is not buffered; MessageDataAdapter does not rewind, and buffering
 * is added one level down with obj(true), where MessageTypenameAdapter needs it.
 */
package app.chat.graphql

import app.chat2.DeleteMessageMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object DeleteMessageDataAdapter : Adapter<DeleteMessageMutation.Data> {
    val RESPONSE_NAMES = listOf("deleteMessage")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteMessageMutation.Data {
        var deleteMessage: DeleteMessageMutation.DeleteMessage? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> deleteMessage =
                    MessageDataAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing or null deleteMessage gives Data whose deleteMessage is null.
        return DeleteMessageMutation.Data(
            deleteMessage = deleteMessage
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeleteMessageMutation.Data) {
        writer.name("deleteMessage")
        MessageDataAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.deleteMessage)
    }
}
