/*
 * Turns a BanMemberInput into JSON for a GraphQL request, and refuses to read one back. toJson
 * hands off to writeValue, which emits two required string fields, chatId then channelId, in that
 * fixed order.
 */
package app.graphql.adapters

import app.chat.input.BanMemberInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelIdsAdapter : Adapter<BanMemberInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BanMemberInput {
        // error() throws IllegalStateException on every call, so this adapter cannot be used to
        // parse a response.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BanMemberInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BanMemberInput) {
        writer.name("chatId")
        StringAdapter.toJson(writer, customScalarAdapters, value.chatId)
        writer.name("channelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.channelId)
    }
}
