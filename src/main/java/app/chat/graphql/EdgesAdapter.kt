/*
 * Converts AllChatIdsQuery.Chats and its edges field. Read from the inside out:
 * NodeHolderAdapter.obj() handles one edge object, nullable() lets an edge be null, list() walks
 * the array, and the outer nullable() lets edges itself be null.
 */
package app.chat.graphql

import app.chat2.AllChatIdsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EdgesAdapter :
    Adapter<AllChatIdsQuery.Chats> {
    val RESPONSE_NAMES = listOf("edges")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AllChatIdsQuery.Chats {
        var _edges: List<AllChatIdsQuery.Edge?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // For example, an array holding one null and one object gives a list of two items
                // with the first one null. The value edges: null gives a null list.
                0 -> _edges = NodeHolderAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return AllChatIdsQuery.Chats(_edges)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AllChatIdsQuery.Chats
    ) {
        writer.name("edges")
        // The nesting mirrors fromJson exactly. Changing one side without the other breaks reading back
        // what is written.
        NodeHolderAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
    }
}
