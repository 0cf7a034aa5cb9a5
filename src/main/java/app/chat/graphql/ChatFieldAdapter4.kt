/*
 * Reads and writes the banMember payload of BanMemberMutation, whose only field is chat. The chat
 * object is handed to ChatTypeNameAdapter, wrapped as a buffered, nullable object.
 */
package app.chat.graphql

import app.chat2.BanMemberMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatFieldAdapter4 : Adapter<BanMemberMutation.BanMember> {
  val RESPONSE_NAMES: List<String> = listOf("chat")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BanMemberMutation.BanMember {
    var chat: BanMemberMutation.Chat? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the chat object so ChatTypeNameAdapter can read it again, and a null
        // chat yields a BanMember with chat null.
        0 -> chat = ChatTypeNameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return BanMemberMutation.BanMember(
      chat = chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: BanMemberMutation.BanMember) {
    writer.name("chat")
    // The same wrapper chain is used when writing, so a null chat is written as JSON null.
    ChatTypeNameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.chat)
  }
}
