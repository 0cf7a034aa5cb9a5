/*
 * Top-level adapter for the mark-chat mutation's data. markChat is read and written through
 * ChatRefAdapter, which in turn delegates the chat reference to TypenameFragmentAdapter.
 */
package app.chat.graphql

import app.chat2.MarkChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MarkChatMutationAdapter : Adapter<MarkChatMutation.Data> {
  val RESPONSE_NAMES = listOf("markChat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkChatMutation.Data {
    var __markChat: MarkChatMutation.MarkChat? = null
    // Only markChat maps to a branch, so a missing or JSON-null markChat yields a Data with a null
    // markChat.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __markChat = ChatRefAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MarkChatMutation.Data(
      markChat = __markChat
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MarkChatMutation.Data
  ) {
    // toJson writes the field directly, without a separate write function, using the same wrapper
    // chain as fromJson.
    writer.name("markChat")
    ChatRefAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.markChat)
  }
}
