/*
 * Reads and writes the chat of an add-admin result. It takes __typename first, then rewinds and
 * lets ChannelAdapter parse the whole object. The result pairs the typename string with
 * ChannelAdapter's value, and writing puts both back into one object.
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.AddAdminMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ResultTypenameAdapter : Adapter<AddAdminMutation.Chat> {
    val RESPONSE_NAMES = listOf(
        "__typename"
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AddAdminMutation.Chat {
        var __typename: String? = null

        // This first pass only captures __typename; the loop ends once selectName returns anything
        // but 0.
        while (true) {
            when(reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Not a concrete type
        reader.rewind()
        // The rewind above returns the reader to the start of the object, so ChannelAdapter sees
        // every field, including __typename. __typename!! throws NullPointerException when the
        // response carried no __typename.
        return  ChannelAdapter.fromJson(reader, customScalarAdapters).let {
            AddAdminMutation.Chat(__typename!!, it)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AddAdminMutation.Chat
    ) {
        writeResultTypename(writer, customScalarAdapters, value)
    }

    fun writeResultTypename(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AddAdminMutation.Chat
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)

        // ChannelAdapter writes its fields into the same object right after __typename, under no
        // nested key, mirroring how fromJson reads both from one object.
        ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
    }
}
