/*
 * Writes the variables of LeaveChatMutation, input and userChannelId, as JSON keys. It works only
 * for writing, since fromJson always throws.
 */
package app.chat.graphql

import app.chat2.LeaveChatMutation
import app.graphql.adapters.IdOnlyRefAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object JoinRequestInputAdapter : Adapter<LeaveChatMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LeaveChatMutation {
    // error() throws IllegalStateException with this message.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: LeaveChatMutation,
  ) {
    writer.name("input")
    // obj() opens and closes the nested input object around IdOnlyRefAdapter. input is not wrapped
    // in nullable().
    IdOnlyRefAdapter.obj().toJson(writer, customScalarAdapters, value.input)
    writer.name("userChannelId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userChannelId)
  }
}
