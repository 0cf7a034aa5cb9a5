/*
 * Converts MembershipStatus values to and from bare JSON strings and serves as the element adapter
 * for ChannelStatusAdapter's status list. Unlike the input adapters here, it reads as well as
 * writes.
 */
package app.graphql.adapters

import app.chat.input.MembershipStatus
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ScalarStringAdapter : Adapter<MembershipStatus> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MembershipStatus {
        // !! throws NullPointerException if nextString() returns null. Otherwise the string is
        // passed to safeValueOf unchanged.
        return MembershipStatus.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MembershipStatus,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MembershipStatus,
    ) {
        writer.value(value.rawValue)
    }
}
