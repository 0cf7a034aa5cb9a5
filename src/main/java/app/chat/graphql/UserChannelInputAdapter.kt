package app.chat.graphql

import app.chat2.AddAdminMutation
import app.graphql.adapters.ChatChannelAdapter
import p7.Adapter
import p7.Adapters
import p7.CustomScalarAdapters
import t7.JsonReader
import t7.JsonWriter

/**
 * Writes the add-admin variables. fromJson always throws, because this type is only written and
 * never read.
 */
object UserChannelInputAdapter : Adapter<AddAdminMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddAdminMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddAdminMutation) {
        // Two variables are written in this order: the "input" object, then userChannelId as a
        // non-null string.
        writer.name("input")
        Adapters.obj(ChatChannelAdapter, false).toJson(writer, customScalarAdapters, value.input)
        writer.name("userChannelId")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
    }
}
