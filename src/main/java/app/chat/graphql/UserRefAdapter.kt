package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UserRefAdapter :
    Adapter<ChatQuery.Node> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ChatQuery.Node {
        // Must be filled before the rewind. If __typename never appears, the !! below throws
        // NullPointerException.
        var _typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read again from the same object
        reader.rewind()
        val channel = UserAdapter.fromJson(reader, customScalarAdapters)
        return ChatQuery.Node(
            _typename!!,
            channel
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatQuery.Node
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // UserAdapter writes the channel fields right after __typename with no key of their own.
        // This mirrors the rewind in fromJson.
        UserAdapter.let {
            val value = value.channel
            it.toJson(writer, customScalarAdapters, value)
        }
    }
}
