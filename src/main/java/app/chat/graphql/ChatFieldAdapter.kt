/*
 * Reads and writes the AddAdmin payload of AddAdminMutation. Its single chat field is delegated to
 * ResultTypenameAdapter through a buffered, nullable object wrapper.
 */
package app.chat.graphql

import app.chat2.AddAdminMutation.AddAdmin
import app.chat2.AddAdminMutation.Chat
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatFieldAdapter : Adapter<AddAdmin> {
  val RESPONSE_NAMES = listOf("chat")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddAdmin {
    var _chat: Chat? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the chat object so the inner adapter may rewind over it, and
        // nullable() turns a JSON null into null.
        0 -> _chat = ResultTypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the chat key never appears, chat stays null.
    return AddAdmin(_chat)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddAdmin) {
    writer.name("chat")
    ResultTypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
