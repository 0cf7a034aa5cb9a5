package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatNodeAdapter : Adapter<Chat.Node2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.Node2 {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        val message = MessageAdapter2.fromJson(reader, customScalarAdapters)

        // typename!! throws NullPointerException when the object had no "__typename" field.
        return Chat.Node2(
                __typename = typename!!,
                message = message
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Chat.Node2,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // Message fields go into the same object right after "__typename", with no key of their
        // own, matching the rewind-and-reread in fromJson.
        MessageAdapter2.toJson(writer, customScalarAdapters, value.message)
    }

    val RESPONSE_NAMES = listOf("__typename")
}
