/*
 * Parses the chat inside LeaveChatMutation's result by reading its JSON object twice. The first
 * pass looks only for __typename; after a rewind, ChannelAdapter reads the object in full for the
 * fragment fields. Writing puts __typename and ChannelAdapter's fields into one flat object.
 */
package app.chat.graphql

import app.chat.adapters.ChannelAdapter
import app.chat2.LeaveChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UserNodeAdapter2 : Adapter<LeaveChatMutation.Chat> {
        val RESPONSE_FIELDS = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LeaveChatMutation.Chat {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_FIELDS)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // the fragment fields are read from the same object again
            reader.rewind()
            // Because of the rewind above, ChannelAdapter starts again from the object's first key
            // rather than where the first pass stopped.
            val chat = ChannelAdapter.fromJson(reader, customScalarAdapters)

            // The !! throws if __typename was missing, since the first pass then left it null.
            return LeaveChatMutation.Chat(
                    __typename = __typename!!,
                    chat = chat
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LeaveChatMutation.Chat) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            ChannelAdapter.toJson(writer, customScalarAdapters, value.chat)
        }
}
