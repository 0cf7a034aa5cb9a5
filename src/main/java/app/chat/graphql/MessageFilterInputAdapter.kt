/*
 * Turns the search and paging variables of ChatsQuery into a JSON object. It only writes, and
 * parsing from a response throws. Each of the five variables is an Optional checked on its own,
 * and the keys that are written always appear in the order q, after, before, first, last.
 */
package app.chat.graphql

import app.chat2.ChatsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object MessageFilterInputAdapter : Adapter<ChatsQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatsQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatsQuery) {
        // Every search and paging key is written only when its value is an Optional.Present. Unset ones are
        // omitted rather than sent.
        if (value.q is Optional.Present) {
            // An Optional.Present holding null still writes the key with a JSON null, which is not
            // the same as leaving the key out.
            writer.name("q")
            // present() unwraps the Optional.Present and writes its inner value, so it relies on
            // the check above.
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.q)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
        }
        if (value.before is Optional.Present) {
            writer.name("before")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.before)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            // first and last go through NullableIntAdapter as integers, while q, after and before
            // are written as strings.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
        }
        if (value.last is Optional.Present) {
            writer.name("last")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.last)
        }
    }
}
