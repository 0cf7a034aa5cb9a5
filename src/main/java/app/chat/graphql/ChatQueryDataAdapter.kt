/*
 * Maps the joinChat payload of JoinChatMutation, holding an optional chat that TypenameAdapter
 * reads and writes.
 */
package app.chat.graphql

import app.chat2.JoinChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatQueryDataAdapter : Adapter<JoinChatMutation.JoinChat> {

  val RESPONSE_NAMES = listOf("chat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinChatMutation.JoinChat {
    var _chat: JoinChatMutation.Chat? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the chat object before TypenameAdapter sees it, so that adapter can
        // rewind over it; a JSON null skips TypenameAdapter and yields a null chat.
        0 -> _chat = TypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing chat key also gives chat = null.
    return JoinChatMutation.JoinChat(chat = _chat)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinChatMutation.JoinChat) {
    writer.name("chat")
    TypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
