/*
 * Reads and writes DeleteMessageMutation.DeleteMessage, whose single nullable field is message.
 * The message object goes through MessageTypenameAdapter wrapped with obj(true), which buffers it
 * so that adapter can rewind and read it again for the fragment fields, and with nullable, so a
 * JSON null gives null.
 */
package app.chat.graphql

import app.chat2.DeleteMessageMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MessageDataAdapter : Adapter<DeleteMessageMutation.DeleteMessage> {
    val RESPONSE_NAMES = listOf("message")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteMessageMutation.DeleteMessage {
        var message: DeleteMessageMutation.Message2? = null
        while (true) {
            // Only index 0, the message key, is handled; any other result stops the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> message =
                    MessageTypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // With no message key, message stays null, as it would for an explicit null.
        return DeleteMessageMutation.DeleteMessage(
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeleteMessageMutation.DeleteMessage) {
        writer.name("message")
        MessageTypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.message)
    }
}
