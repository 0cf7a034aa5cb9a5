/*
 * Decodes and encodes DeleteMessageMutation.Message2 by pairing its __typename with fields parsed
 * by MessageAdapter2. fromJson reads __typename, rewinds to the object's start, and lets
 * MessageAdapter2 parse the whole object; toJson writes __typename and then MessageAdapter2's keys
 * into the same object. The rewind relies on the buffered reader that MessageDataAdapter supplies
 * through obj(true).
 */
package app.chat.graphql

import app.chat.adapters.MessageAdapter2
import app.chat2.DeleteMessageMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MessageTypenameAdapter : Adapter<DeleteMessageMutation.Message2> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteMessageMutation.Message2 {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment adapter reads the same object again from its start
        reader.rewind()
        val message = MessageAdapter2.fromJson(reader, customScalarAdapters)
        // The JSON key __typename is stored in a property named typename; the !! throws a
        // NullPointerException if the key was missing.
        return DeleteMessageMutation.Message2(
            typename = typename!!,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeleteMessageMutation.Message2) {
        // The object itself is opened and closed by the obj wrapper around this adapter, not here.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        MessageAdapter2.toJson(writer, customScalarAdapters, value.message)
    }
}
