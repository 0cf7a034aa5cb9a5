package app.chat.graphql

import app.chat2.MarkChatMutation
import app.graphql.adapters.TimestampedIdAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Serializes the variables of MarkChatMutation, writing a single input object through
 * TimestampedIdAdapter. Reading is not supported and throws.
 */
object WrappedInputAdapter : Adapter<MarkChatMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkChatMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkChatMutation) {
        writer.name("input")
        // obj(false) opens and closes the nested input object without buffering it.
        TimestampedIdAdapter.obj(false).toJson(writer, customScalarAdapters, value.input)
    }
}
