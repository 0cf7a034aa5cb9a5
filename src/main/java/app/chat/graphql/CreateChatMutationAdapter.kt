/*
 * Top-level adapter for the create-chat mutation's data. It reads and writes the createChat field
 * through ChatWrapperAdapter, which in turn hands the chat to ChatFieldsAdapter, so a response
 * passes through Data, CreateChat and Chat in that nesting order.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CreateChatMutationAdapter : Adapter<CreateChatMutation.Data> {
    val RESPONSE_NAMES = listOf("createChat")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.Data {
        var __createChat: CreateChatMutation.CreateChat? = null

        // Only createChat is recognized, and any other selectName result stops the loop.
        // __createChat stays null if the field never arrives.
        while (true) {
            when(reader.selectName(RESPONSE_NAMES)) {
                0 -> __createChat = ChatWrapperAdapter.obj(false).nullable()
                        .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        return CreateChatMutation.Data(__createChat)
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: CreateChatMutation.Data
    ) {
        writeCreateChat(writer, customScalarAdapters, value)
    }

    fun writeCreateChat(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChatMutation.Data) {
        // Using the same ChatWrapperAdapter.obj(false).nullable() chain as fromJson keeps the
        // written output readable by it.
        writer.name("createChat")
        ChatWrapperAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.createChat)
    }
}
