/*
 * Writes a ChatChannelsFilterInput as a GraphQL filter object with two optional keys, status and
 * userChannels. There is no required field, so an input with both absent writes nothing. Parsing
 * is refused.
 */
package app.graphql.adapters

import app.chat.input.ChatChannelsFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object ChannelStatusAdapter : Adapter<ChatChannelsFilterInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatChannelsFilterInput {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatChannelsFilterInput,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ChatChannelsFilterInput,
    ) {
        // A field not wrapped in Optional.Present is skipped entirely, so neither its key nor its value is
        // written.
        if (value.status is Optional.Present) {
            writer.name("status")
            // The adapter chain reads inside out: each list element is a nullable MembershipStatus
            // written via ScalarStringAdapter, the list itself may be null, and present() unwraps
            // the Optional. For example, Present(listOf(s, null)) writes [s.rawValue, null].
            ScalarStringAdapter.nullable().list().nullable().present().toJson(
                writer, customScalarAdapters, value.status
            )
        }
        if (value.userChannels is Optional.Present) {
            writer.name("userChannels")
            // Present(false) writes false and Present(null) writes null. Only Absent omits the
            // key.
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.userChannels)
        }
    }
}
