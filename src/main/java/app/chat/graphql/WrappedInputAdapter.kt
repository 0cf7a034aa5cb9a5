package app.chat.graphql

import app.chat2.MarkChatMutation
import app.graphql.adapters.TimestampedIdAdapter
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * Serialises the mark-chat variables only. fromJson always throws, because this type is only ever
 * written.
 */
object WrappedInputAdapter : Adapter<MarkChatMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkChatMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkChatMutation) {
        // The one variable is written under the name "input".
        writer.name("input")
        Adapters.obj(TimestampedIdAdapter, false).toJson(writer, customScalarAdapters, value.input)
    }
}
