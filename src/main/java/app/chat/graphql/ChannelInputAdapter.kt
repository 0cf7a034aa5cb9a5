/*
 * Writes the variables of RemoveMemberMutation: "input" as an object through
 * ChatChannelRefAdapter, then "userChannelId" as a string. fromJson always throws, so the
 * variables can only be sent.
 */
package app.chat.graphql

import app.chat2.RemoveMemberMutation
import app.graphql.adapters.ChatChannelRefAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The variables of RemoveMemberMutation: the input object, then userChannelId. Write-only.
 */
object ChannelInputAdapter : Adapter<RemoveMemberMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RemoveMemberMutation =
        throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RemoveMemberMutation) {
        writer.name("input")
        // obj() nests the input as a JSON object before the string variable.
        ChatChannelRefAdapter.obj().toJson(writer, customScalarAdapters, value.input)
        writer.name("userChannelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
    }
}
