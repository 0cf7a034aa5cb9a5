/*
 * Turns the variables of UpdateChatMutation into a JSON object with two keys, a nested settings
 * object and a string id. It only writes; reading one back from a response throws.
 */
package app.chat.graphql

import app.chat2.UpdateChatMutation
import app.graphql.adapters.ChannelSettingsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object ChannelInputAdapter5 : Adapter<UpdateChatMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateChatMutation {
        // Reaching this means the adapter was handed a response to parse, which this variables
        // type never supports.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateChatMutation) {
        // input and userChannelId are both always written, with no Optional.Present check.
        writer.name("input")
        // obj() wraps ChannelSettingsAdapter so the settings are written as a nested object under
        // the input key.
        ChannelSettingsAdapter.obj()
                .toJson(writer, customScalarAdapters, value.input)
        writer.name("userChannelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
    }
}
