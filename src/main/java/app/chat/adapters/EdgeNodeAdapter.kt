package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EdgeNodeAdapter : Adapter<Chat.Node1> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.Node1 {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        val channel = UserAdapter.fromJson(reader, customScalarAdapters)

        // typename!! throws NullPointerException when the object had no "__typename" field.
        return Chat.Node1(
                __typename = typename!!,
                channel = channel
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Chat.Node1,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // Channel fields go into the same object right after "__typename", with no key of their
        // own, matching the rewind-and-reread in fromJson.
        UserAdapter.toJson(writer, customScalarAdapters, value.channel)
    }

    val RESPONSE_NAMES = listOf("__typename")
}
