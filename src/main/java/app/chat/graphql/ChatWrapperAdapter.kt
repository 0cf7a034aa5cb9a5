package app.chat.graphql

import app.chat2.CreateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Middle layer of the CreateChatMutation response: createChat wraps chat, whose fields
 * ChatFieldsAdapter handles.
 */
object ChatWrapperAdapter : b_2<CreateChatMutation.CreateChat> {
  val RESPONSE_NAMES = listOf(
      "chat"
  )

  override fun b(reader: f_2, customScalarAdapters: k_2): CreateChatMutation.CreateChat {
      var __chat: CreateChatMutation.Chat? = null

      while (true) {
          when(reader.F0(RESPONSE_NAMES)) {
              0 -> __chat = d_2.b(d_2.c(ChatFieldsAdapter, false)).b(reader, customScalarAdapters)
              else -> break
          }
      }

      // chat is null when the object had no chat field.
      return CreateChatMutation.CreateChat(__chat)
  }

  override fun a(
          writer: g_2,
          customScalarAdapters: k_2,
          value: CreateChatMutation.CreateChat
  ) {
      writeChatWrapper(writer, customScalarAdapters, value)
  }

  fun writeChatWrapper(
          writer: g_2,
          customScalarAdapters: k_2,
          value: CreateChatMutation.CreateChat
  ) {
      writer.W("chat")
      d_2.b(d_2.c(ChatFieldsAdapter, false)).a(writer, customScalarAdapters, value.chat)
  }
}
