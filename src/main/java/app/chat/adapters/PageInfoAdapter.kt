/*
 * Reads and writes Chat.PageInfo1, the "pageInfo" object that ChannelConnectionAdapter parses for
 * Chat.MyChannels. It holds two nullable Boolean flags.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoAdapter : Adapter<Chat.PageInfo1> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat.PageInfo1 {
        // Both flags start null, so a key that is absent from the input, or present as JSON null,
        // yields a null flag.
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        while (true) {
            // The branch numbers are indices into RESPONSE_NAMES: 0 is "hasNextPage" and 1 is
            // "hasPreviousPage".
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hasNextPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hasPreviousPage = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // For {"hasNextPage": true, "hasPreviousPage": false} this returns PageInfo1(true, false).
        return Chat.PageInfo1(
            hasNextPage = hasNextPage,
            hasPreviousPage = hasPreviousPage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Chat.PageInfo1,
    ) {
        // Both keys are written every time. No object is opened here, because
        // ChannelConnectionAdapter wraps this adapter with obj(false), which supplies the braces.
        writer.name("hasNextPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)

        writer.name("hasPreviousPage")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
    }

    val RESPONSE_NAMES = listOf(
        "hasNextPage",
        "hasPreviousPage"
    )
}
