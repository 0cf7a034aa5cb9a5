/*
 * Serializes the variables of MembersAfterQuery into a JSON object that the caller has already
 * opened, and refuses to read them back. Only userChannelId is written unconditionally. Each other
 * field is written only when its Optional is Present, so an Absent value leaves its name out
 * entirely, while Present(null) sends an explicit null.
 */
package app.chat.graphql

import app.chat2.MembersAfterQuery
import app.graphql.adapters.ChannelStatusAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.optional

object ChannelFeedInputAdapter : Adapter<MembersAfterQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): MembersAfterQuery {
        // Reading is not supported: any call throws IllegalStateException, so this adapter can
        // only be used for writing.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MembersAfterQuery,
    ) {
        // Example: userChannelId "c1", after = Present(null) and every other field Absent produce
        // "userChannelId":"c1","after":null and nothing more.
        if (value.permalink is Optional.Present) {
            writer.name("permalink")
            NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.permalink)
        }
        if (value.id is Optional.Present) {
            writer.name("id")
            NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.id)
        }
        // Written without a Present check because userChannelId is a plain String, never Optional
        // or null.
        writer.name("userChannelId")
        StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.after)
        }
        if (value.filter is Optional.Present) {
            writer.name("filter")
            ChannelStatusAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.filter)
        }
        if (value.last is Optional.Present) {
            writer.name("last")
            NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.last)
        }
    }
}
