/*
 * Holds two adapters of the same shape, one for RemoveMemberMutation.Chat and one for
 * BanMemberMutation.Chat, each pairing __typename with channel fields parsed by ChannelAdapter. On
 * reading, each scans for __typename, rewinds, and hands the whole object to ChannelAdapter; on
 * writing, __typename goes first and ChannelAdapter appends its keys to the same object. The
 * reader must be able to rewind, which ChatFieldAdapter2 provides for the first adapter by
 * wrapping it with obj(true).
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.BanMemberMutation
import app.chat2.RemoveMemberMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChatTypenameAdapter : Adapter<RemoveMemberMutation.Chat> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RemoveMemberMutation.Chat {
        var typename: String? = null
        while (true) {
            // Only index 0 is handled; any other result stops the scan before the rewind.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment adapter reads the same object again from its start
        reader.rewind()
        // ChannelAdapter starts again at the object's first key, so it sees every key, including
        // the __typename already read.
        val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)
        // The !! throws a NullPointerException when no __typename key was found.
        return RemoveMemberMutation.Chat(
            __typename = typename!!,
            chat = chat
        )
    }

    /**
     * No beginObject or endObject here; the surrounding obj wrapper opens and closes the object
     * around both writers.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RemoveMemberMutation.Chat) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
    }
}

/**
 * Same steps as ChatTypenameAdapter above, but it builds BanMemberMutation.Chat; the two object
 * names differ only in the case of one letter.
 */
object ChatTypeNameAdapter : Adapter<BanMemberMutation.Chat> {
  val RESPONSE_NAMES: List<String> = listOf("__typename")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BanMemberMutation.Chat {
    var typename: String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the same object again for the fragment fields
    reader.rewind()
    val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)
    // As above, a missing __typename makes the !! throw a NullPointerException.
    return BanMemberMutation.Chat(
      __typename = typename!!,
      chat = chat
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: BanMemberMutation.Chat) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
  }
}
