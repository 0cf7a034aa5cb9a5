/*
 * Decodes and encodes AllChatIdsQuery.Data, the top of the response, whose single chats field is
 * handed to EdgesAdapter as a nullable object. A missing chats key and an explicit JSON null both
 * leave chats as null.
 */
package app.chat.graphql

import app.chat2.AllChatIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

 object ChatsAdapter :
    Adapter<AllChatIdsQuery.Data> {
    val RESPONSE_NAMES = listOf("chats")

     override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AllChatIdsQuery.Data {
        var _chats: AllChatIdsQuery.Chats? = null
        while (true) {
            // Index 0 is chats; any other result ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _chats = EdgesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return AllChatIdsQuery.Data(_chats)
    }

     override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AllChatIdsQuery.Data
    ) {
        // The chats key is always written, with null when value.chats is null.
        writer.name("chats")
        EdgesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.chats)
    }
}
