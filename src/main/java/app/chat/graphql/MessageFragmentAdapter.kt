package app.chat.graphql

import app.chat.adapters.MessageAdapter2
import app.chat2.CreateMessageMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object MessageFragmentAdapter : b_2<CreateMessageMutation.Message> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  /**
   * Reads the object twice: first only "__typename", then the whole object again for the message
   * fields.
   */
  override fun b(reader: f_2, customScalarAdapters: k_2): CreateMessageMutation.Message {
    var typename: String? = null
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.b(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val message = MessageAdapter2.b(reader, customScalarAdapters)
    // Throws NullPointerException if the object carried no "__typename".
    return CreateMessageMutation.Message(
      typename = typename!!,
      message = message
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: CreateMessageMutation.Message,
  ) {
    writer.W("__typename")
    d_2.a.a(writer, customScalarAdapters,
            value.typename)
    // MessageAdapter2's output follows "__typename" at the same level; no key is written for
    // message.
    MessageAdapter2.a(writer, customScalarAdapters, value.message)
  }
}
