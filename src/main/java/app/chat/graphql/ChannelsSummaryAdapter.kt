/*
 * Reads and writes the top-level data of ChatCountQuery, which holds two separate counts: unread
 * chats through UnreadCountAdapter and all chats through TotalCountAdapter2. Each is an optional
 * nested object, and a null or missing one becomes null in the result.
 */
package app.chat.graphql

import app.chat2.ChatCountQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelsSummaryAdapter : Adapter<ChatCountQuery.Data> {
        val RESPONSE_FIELDS = listOf("unreadChats", "chats")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChatCountQuery.Data {
            var _unreadChats: ChatCountQuery.UnreadChats? = null
            var _chats: ChatCountQuery.Chats? = null
            while (true) {
                when (reader.selectName(RESPONSE_FIELDS)) {
                    // obj() enters and leaves the nested object. nullable() returns null for a
                    // JSON null without calling UnreadCountAdapter.
                    0 -> _unreadChats = UnreadCountAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    1 -> _chats = TotalCountAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return ChatCountQuery.Data(
                    unreadChats = _unreadChats,
                    chats = _chats
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ChatCountQuery.Data) {
            writer.name("unreadChats")
            // Both keys are written even when their value is null, so the output always has
            // exactly these two fields, in this order.
            UnreadCountAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.unreadChats)
            writer.name("chats")
            TotalCountAdapter2.obj().nullable().toJson(writer, customScalarAdapters, value.chats)
        }
}
