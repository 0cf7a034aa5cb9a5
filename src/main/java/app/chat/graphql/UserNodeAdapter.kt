/*
 * Maps CreateChatMutation.Node to and from JSON, pairing its __typename with a channel value that
 * UserAdapter decodes from the same object. Decoding makes two passes: the first looks for
 * __typename, then reader.rewind() returns to the start so UserAdapter can read the whole object.
 * This needs a reader able to replay it.
 */
package app.chat.graphql

import app.chat.adapters.UserAdapter
import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UserNodeAdapter :
    Adapter<CreateChatMutation.Node> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): CreateChatMutation.Node {
        var _typename: String? = null
        while (true) {
            // Only __typename is taken here; the channel fields are read after the rewind.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read again from the same object
        reader.rewind()
        val channel = UserAdapter.fromJson(reader, customScalarAdapters)
        // The !! throws a NullPointerException when __typename was never found.
        return CreateChatMutation.Node(
            _typename!!,
            channel
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateChatMutation.Node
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
