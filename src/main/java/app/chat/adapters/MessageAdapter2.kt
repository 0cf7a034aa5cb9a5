/*
 * Converts a message between JSON and Message2. Scalar fields are read directly, while the nested
 * channel, chat reference and attachment list go to NestedUserAdapter, ChatRefAdapter and
 * TypedFragmentAdapter. Unlike the chat adapters, it treats id as required: it reads id with the
 * non-null StringAdapter and asserts it after the loop. toJson writes the seven keys in
 * RESPONSE_NAMES order.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MessageAdapter2 : Adapter<Message2> {
  val RESPONSE_NAMES = listOf("id", "body", "createdAt", "editedAt", "channel", "chat", "attachments")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Message2 {
    var id: String? = null
    var body: String? = null
    // Both timestamps use NullableAnyAdapter, so they keep whatever JSON value arrives, such as a
    // string or a number, and no date parsing happens here.
    var createdAt: Any? = null
    var editedAt: Any? = null
    var channel: Message2.Channel2? = null
    var chat: Message2.Chat? = null
    var attachments: List<Message2.AttachmentItem?>? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> body = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> createdAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        3 -> editedAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        4 -> channel = NestedUserAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        5 -> chat = ChatRefAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // Each attachment is buffered with obj(true) before TypedFragmentAdapter reads it. Both
        // the elements and the list are nullable, so a null "attachments" value and a list
        // containing nulls are both accepted.
        6 -> attachments = TypedFragmentAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the response has no "id" key, the local stays null and the id!! assertion throws a
    // NullPointerException, so no Message2 is built.
    return Message2(
      id = id!!,
      body = body,
      createdAt = createdAt,
      editedAt = editedAt,
      channel = channel,
      chat = chat,
      attachments = attachments,
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Message2) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("body")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.body)
    writer.name("createdAt")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.createdAt)
    writer.name("editedAt")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.editedAt)
    writer.name("channel")
    NestedUserAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.channel)
    writer.name("chat")
    ChatRefAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.chat)
    writer.name("attachments")
    TypedFragmentAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.attachments)
  }
}
