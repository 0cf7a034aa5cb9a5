package app.chat.graphql

import app.chat2.CreateMessageMutation
import app.graphql.adapters.MessageBodyAdapter
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Write-only: serializes the mutation's variables, never a response.
 */
object CreateMessageInputAdapter : b_2<CreateMessageMutation> {
  override fun b(reader: f_2, customScalarAdapters: k_2): CreateMessageMutation {
    // Reading always fails, since this type never appears in a response.
    throw IllegalStateException("Input type used in output position")
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: CreateMessageMutation,
  ) {
    // Both keys are always written, "input" first.
    writer.W("input")
    d_2.c(MessageBodyAdapter).a(writer, customScalarAdapters, value.input)
    writer.W("userChannelId")
    d_2.a.a(writer, customScalarAdapters,
            value.userChannelId)
  }
}
