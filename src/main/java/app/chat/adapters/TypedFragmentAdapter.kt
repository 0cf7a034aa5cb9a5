/*
 * Reads and writes a Message2.AttachmentItem whose JSON object carries a __typename next to the
 * attachment fields. fromJson reads the type name first, rewinds, and lets AttachmentAdapter read
 * the same object. toJson writes the type name and then the attachment into one object that the
 * caller has opened.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
object TypedFragmentAdapter : Adapter<Message2.AttachmentItem> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Message2.AttachmentItem {
        var __typename: String? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The attachment fields belong to the same object, so read it again from the start
        reader.rewind()
        val attachment = AttachmentAdapter.fromJson(reader, customScalarAdapters)
        // If __typename is absent, the local stays null and the !! throws a NullPointerException
        // here.
        return Message2.AttachmentItem(
            typename = __typename!!,
            attachment = attachment
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Message2.AttachmentItem
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        // AttachmentAdapter writes with the same writer, so its keys follow __typename inside the
        // one object.
        AttachmentAdapter.toJson(writer, customScalarAdapters, value.attachment)
    }
}
