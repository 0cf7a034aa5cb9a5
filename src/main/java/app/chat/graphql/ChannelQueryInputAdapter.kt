/*
 * Serializes a MessagesQuery's variables as JSON. userChannelId is written unconditionally, and
 * the Optional fields are written only when present. Reading is refused because this type is only
 * ever sent as input.
 */
package app.chat.graphql

import app.graphql.adapters.CreatedAtFilterAdapter
import app.chat2.MessagesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object ChannelQueryInputAdapter: Adapter<MessagesQuery> {

    /**
     * Any attempt to parse this type throws IllegalStateException, so this adapter must never be
     * used to read a response.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MessagesQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MessagesQuery) {
        writeChannelQueryInput(writer, customScalarAdapters, value)
    }

    /**
     * chatId, chatPermalink and filter are written only when they are Optional.Present instances and are
     * otherwise left out entirely. userChannelId is always written.
     */
    fun writeChannelQueryInput(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MessagesQuery) {
        // Optional.Present(null) still writes the key with a JSON null, while Optional.Absent
        // omits the key. For example, chatId = Present(null) yields "chatId": null, while Absent
        // yields no chatId entry at all.
        if (value.chatId is Optional.Present) {
            writer.name("chatId")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.chatId as Optional.Present<String?>)
        }
        if (value.chatPermalink is Optional.Present) {
            writer.name("chatPermalink")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.chatPermalink as Optional.Present<String?>)
        }
        // userChannelId goes through the non-null StringAdapter, so it is always written as a
        // plain string between the optional fields.
        writer.name("userChannelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
        if (value.filter is Optional.Present) {
            writer.name("filter")
            CreatedAtFilterAdapter.obj(false).nullable().present().toJson(writer, customScalarAdapters, value.filter)
        }
    }
}
