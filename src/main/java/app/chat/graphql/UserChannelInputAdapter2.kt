/*
 * Serializes JoinChatMutation's variables, input and userChannelId; it is write-only, and reading
 * always throws.
 */
package app.chat.graphql

import app.chat2.JoinChatMutation
import app.graphql.adapters.IdRefAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object UserChannelInputAdapter2 : Adapter<JoinChatMutation> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): JoinChatMutation {
    // Variables are only ever written, so any read throws IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: JoinChatMutation) {
    writer.name("input")
    IdRefAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    writer.name("userChannelId")
    // StringAdapter writes userChannelId as a plain string, after input, in the same object the
    // caller opened.
    StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
  }
}
