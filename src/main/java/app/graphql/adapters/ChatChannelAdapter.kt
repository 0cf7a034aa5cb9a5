/*
 * Produces the JSON form of an AddAdminInput for a GraphQL request and cannot parse one. Both
 * entry points end in writeValue, which writes chatId and then channelId as required strings.
 */
package app.graphql.adapters

import app.chat.input.AddAdminInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatChannelAdapter : Adapter<AddAdminInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddAdminInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AddAdminInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    /**
     * Key order is fixed by the statement order here. The pairs land inside whatever object the
     * caller opened on writer.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddAdminInput) {
        writer.name("chatId")
        StringAdapter.toJson(writer, customScalarAdapters, value.chatId)
        writer.name("channelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.channelId)
    }
}
