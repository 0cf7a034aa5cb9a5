/*
 * Turns the variables of MembersBeforeQuery into a JSON object and throws if asked to parse one.
 * userChannelId is the one required variable and is written on every call. Permalink, id, before,
 * filter and last depend on their Optional state. Keys come out in a fixed order, with
 * userChannelId between id and before.
 */
package app.chat.graphql

import app.chat2.MembersBeforeQuery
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
import com.apollographql.apollo3.api.present

object MessageQueryInputAdapter : Adapter<MembersBeforeQuery> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembersBeforeQuery {
            throw IllegalStateException("Input type used in output position")
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MembersBeforeQuery) {
            // Each optional key is written only when its value is an Optional.Present. Otherwise the key is
            // left out of the object entirely.
            if (value.permalink is Optional.Present) {
                writer.name("permalink")
                // For example, permalink = Optional.Present(null) writes "permalink": null, while
                // Optional.Absent writes nothing for it.
                NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.permalink)
            }
            if (value.id is Optional.Present) {
                writer.name("id")
                NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.id)
            }
            writer.name("userChannelId")
            // There is no Optional check here: userChannelId is a plain String, so it is written
            // on every call and cannot be null.
            StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
            if (value.before is Optional.Present) {
                writer.name("before")
                NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.before)
            }
            if (value.filter is Optional.Present) {
                writer.name("filter")
                // filter is a nested object. obj() writes ChannelStatusAdapter's fields inside
                // braces, nullable() allows a present null, and present() unwraps the Optional.
                ChannelStatusAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter)
            }
            if (value.last is Optional.Present) {
                writer.name("last")
                NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.last)
            }
        }
}
