package app.chat.graphql

import app.chat2.CreateMessageMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object CreateMessageMutationAdapter : b_2<CreateMessageMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("createMessage")
  override fun b(reader: f_2, customScalarAdapters: k_2): CreateMessageMutation.Data {
    var createMessage: CreateMessageMutation.CreateMessage? = null
    while (true) {
      // Index 0 is "createMessage"; any other index stops reading and keeps what was read so far.
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> createMessage = d_2.b(d_2.c(
                MessageFieldAdapter)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    // createMessage stays null when the key is absent, and no error is raised here.
    return CreateMessageMutation.Data(
      createMessage = createMessage
    )
  }

  override fun a(
    writer: g_2,
    customScalarAdapters: k_2,
    value: CreateMessageMutation.Data,
  ) {
    // The key is written whatever value.createMessage holds.
    writer.W("createMessage")
    d_2.b(d_2.c(MessageFieldAdapter)).a(writer, customScalarAdapters, value.createMessage)
  }
}
