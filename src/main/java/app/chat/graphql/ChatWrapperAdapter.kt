/*
 * Converts the createChat payload between JSON and CreateChatMutation.CreateChat. Its only field,
 * chat, is parsed and written by ChatFieldsAdapter inside a streaming nullable object wrapper. It
 * sits between CreateChatMutationAdapter and ChatFieldsAdapter in the nesting of the create-chat
 * response.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatWrapperAdapter : Adapter<CreateChatMutation.CreateChat> {
  val RESPONSE_NAMES = listOf(
      "chat"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.CreateChat {
      var __chat: CreateChatMutation.Chat? = null

      // The loop matches only chat; any other selectName result ends it. The returned CreateChat
      // carries null when chat was absent or JSON null.
      while (true) {
          when(reader.selectName(RESPONSE_NAMES)) {
              0 -> __chat = ChatFieldsAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
              else -> break
          }
      }

      return CreateChatMutation.CreateChat(__chat)
  }

  override fun toJson(
          writer: JsonWriter,
          customScalarAdapters: CustomScalarAdapters,
          value: CreateChatMutation.CreateChat
  ) {
      writeChatWrapper(writer, customScalarAdapters, value)
  }

  fun writeChatWrapper(
          writer: JsonWriter,
          customScalarAdapters: CustomScalarAdapters,
          value: CreateChatMutation.CreateChat
  ) {
      writer.name("chat")
      ChatFieldsAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.chat)
  }
}
