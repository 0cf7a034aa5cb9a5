/*
 * Converts a chat query's data, whose only field is chat, between JSON and ChatQuery.Data. The
 * chat object is handed to ChannelDetailsAdapter through a non-buffered nullable object wrapper on
 * both sides.
 */
package app.chat.graphql

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatQueryAdapter: Adapter<ChatQuery.Data> {
    val RESPONSE_NAMES = listOf("chat")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatQuery.Data {
        var __chat: ChatQuery.Chat? = null

        // selectName yields 0 only for chat, and any other result stops the loop. If chat never
        // appears or is JSON null, the returned Data holds a null chat.
        while (true) {
            when(reader.selectName(RESPONSE_NAMES)) {
                0 -> __chat = ChannelDetailsAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return ChatQuery.Data(__chat)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.Data) {
        writeChatQuery(writer, customScalarAdapters, value)
    }

    /**
     * Must use the same adapter chain as fromJson so that the written chat parses back the same way.
     */
    fun writeChatQuery(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatQuery.Data) {
        writer.name("chat")
        ChannelDetailsAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.chat)
    }
}
