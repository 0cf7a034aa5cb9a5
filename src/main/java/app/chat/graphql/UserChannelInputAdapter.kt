/*
 * Serializes the variables of AddAdminMutation: an input object written through
 * ChatChannelAdapter, followed by the userChannelId string. It only works in the writing
 * direction, since reading the variables back is rejected with an exception.
 */
package app.chat.graphql

import app.chat2.AddAdminMutation
import app.graphql.adapters.ChatChannelAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object UserChannelInputAdapter : Adapter<AddAdminMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddAdminMutation {
        // Parsing is refused outright, so this adapter must never be used on a response.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddAdminMutation) {
        writer.name("input")
        // obj(false) writes input as a nested object without buffering.
        ChatChannelAdapter.obj(false).toJson(writer, customScalarAdapters, value.input)
        writer.name("userChannelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
    }
}
