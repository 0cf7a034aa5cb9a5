/*
 * Serializes the arguments of AddModeratorMutation as the JSON keys input and userChannelId, in
 * that order, and refuses to read them back. Neither method opens or closes a JSON object, so the
 * caller must already be inside one when toJson runs.
 */
package app.chat.graphql

import app.chat2.AddModeratorMutation
import app.graphql.adapters.ChannelRefAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object ChannelInputAdapter3 :
    Adapter<AddModeratorMutation> {
    /**
     * Always throws, so this adapter can never decode a response.
     */
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AddModeratorMutation = throw IllegalStateException("Input type used in output position")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AddModeratorMutation
    ) {
        writer.name("input")
        ChannelRefAdapter.obj().toJson(writer, customScalarAdapters, value.input)
        writer.name("userChannelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
    }
}
