package app.chat.graphql

import app.chat2.DeleteMessageMutation
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * The deleteMessage payload. Its one field, message, is nullable and left null when the response
 * lacks it.
 */
object MessageDataAdapter : Adapter<DeleteMessageMutation.DeleteMessage> {
    val RESPONSE_NAMES = listOf("message")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteMessageMutation.DeleteMessage {
        var message: DeleteMessageMutation.Message2? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A non-null message must carry __typename, or MessageTypenameAdapter throws
                // instead of yielding a value.
                0 -> message =
                    Adapters.nullable(Adapters.obj(MessageTypenameAdapter, true)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return DeleteMessageMutation.DeleteMessage(
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeleteMessageMutation.DeleteMessage) {
        writer.name("message")
        Adapters.nullable(Adapters.obj(MessageTypenameAdapter, true)).toJson(writer, customScalarAdapters, value.message)
    }
}
