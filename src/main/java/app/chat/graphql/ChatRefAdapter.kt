/*
 * Converts a mark-chat result, a wrapper around one chat reference, between JSON and
 * MarkChatMutation.MarkChat. The chat object is delegated to TypenameFragmentAdapter on both
 * sides.
 */
package app.chat.graphql

import app.chat2.MarkChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatRefAdapter : Adapter<MarkChatMutation.MarkChat> {
  val RESPONSE_NAMES = listOf("chat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkChatMutation.MarkChat {
    var __chat: MarkChatMutation.Chat? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the chat object before TypenameFragmentAdapter reads it. A JSON-null
        // chat becomes null through nullable(), and a missing one leaves __chat at its initial
        // null.
        0 -> __chat = TypenameFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MarkChatMutation.MarkChat(
      chat = __chat
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MarkChatMutation.MarkChat
  ) {
    writer.name("chat")
    TypenameFragmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
