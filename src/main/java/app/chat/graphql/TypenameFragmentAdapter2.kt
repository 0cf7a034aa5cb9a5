/*
 * Reads and writes JoinRequestQuery.JoinRequest, which pairs the object's __typename with a
 * fragment that MessageAdapter reads from the same JSON object. fromJson scans for __typename
 * first, rewinds, then hands the whole object to MessageAdapter. toJson writes __typename and lets
 * MessageAdapter add its fields to the same object.
 */
package app.chat.graphql

import app.chat.adapters.MessageAdapter
import app.chat2.JoinRequestQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapter2: Adapter<JoinRequestQuery.JoinRequest> {
    private val TYPENAME_FIELDS: List<String> = listOf(
        "__typename",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): JoinRequestQuery.JoinRequest {
        var typename: String? = null
        while (true) {
            when (reader.selectName(TYPENAME_FIELDS)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment is read from the start of the same object
        reader.rewind()
        val joinRequest = MessageAdapter.fromJson(reader, customScalarAdapters)
        // typename must have been read: if __typename was missing, the !! throws a
        // NullPointerException.
        return JoinRequestQuery.JoinRequest(
            typename = typename!!,
            joinRequest = joinRequest
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: JoinRequestQuery.JoinRequest,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        // No name is written first, so MessageAdapter's fields land beside __typename rather than
        // under a nested key.
        MessageAdapter.toJson(writer, customScalarAdapters, value.joinRequest)
    }
}
