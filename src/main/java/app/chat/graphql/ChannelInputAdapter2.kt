/*
 * Serializes the variables of SetChatActiveChannelMutation; it only writes, and reading always
 * fails.
 */
package app.chat.graphql

import app.chat2.SetChatActiveChannelMutation
import app.graphql.adapters.ChannelLinkAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object ChannelInputAdapter2 : Adapter<SetChatActiveChannelMutation> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SetChatActiveChannelMutation {
    // Variables are sent, never parsed from a response, so any read throws IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SetChatActiveChannelMutation) {
    writer.name("input")
    // obj() wraps ChannelLinkAdapter so the input value is written as its own nested JSON object.
    ChannelLinkAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
