/*
 * Builds JoinRequest.Sender from one JSON object in two passes, as ChatAdapter does for chat. The
 * first pass takes __typename. The reader is then rewound so UserAdapter can parse the same object
 * into the field named channel.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SenderAdapter : Adapter<JoinRequest.Sender> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinRequest.Sender {
        var typename: String? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The rewind only works on a buffered reader; MessageAdapter provides one by calling this
        // adapter through obj(true).
        reader.rewind()
        val channel = UserAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws when __typename was absent, after UserAdapter has already consumed the
        // object.
        return JoinRequest.Sender(
            __typename = typename!!,
            channel = channel,
        )

    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinRequest.Sender) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        UserAdapter.toJson(writer, customScalarAdapters, value.channel)
    }
}
