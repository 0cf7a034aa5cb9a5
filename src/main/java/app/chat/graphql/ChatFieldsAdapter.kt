/*
 * Maps a created chat between JSON and CreateChatMutation.Chat, covering fifteen fields: five
 * strings, an untyped lastRead value, two booleans and seven nested objects. fromJson fills one
 * local per field as its name appears and builds the Chat once the object ends. writeChatFields
 * emits every field in RESPONSE_NAMES order, writing JSON null for null values. Each nested object
 * uses the same wrapper on both sides, and only activeChannel goes through a buffered wrapper.
 */
package app.chat.graphql

import app.chat2.CreateChatMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChatFieldsAdapter : Adapter<CreateChatMutation.Chat> {
    /**
     * Order matters here: the index selectName returns for a name is its position in this list,
     * and the when branches in fromJson are keyed to those positions. Inserting or reordering a
     * name without shifting the branches would route values into the wrong field.
     */
    val RESPONSE_NAMES = listOf(
        "id",
        "title",
        "permalink",
        "description",
        "privacy",
        "lastRead",
        "isMuted",
        "isUnread",
        "activeChannel",
        "channels",
        "myChannels",
        "memberCount",
        "moderatorCount",
        "adminCount",
        "messages"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChatMutation.Chat {
        // Every local starts null, so any field absent from the response becomes null in the Chat
        // rather than causing an error.
        var __id: String? = null
        var __title: String? = null
        var __permalink: String? = null
        var __description: String? = null
        var __privacy: String? = null
        var __lastRead: Any? = null
        var __isMuted: Boolean? = null
        var __isUnread: Boolean? = null
        var __activeChannel: CreateChatMutation.ActiveChannel? = null
        var __channels: CreateChatMutation.Channels? = null
        var __myChannels: CreateChatMutation.MyChannels? = null
        var __memberCount: CreateChatMutation.MemberCount? = null
        var __moderatorCount: CreateChatMutation.ModeratorCount? = null
        var __adminCount: CreateChatMutation.AdminCount? = null
        var __messages: CreateChatMutation.Messages? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> __title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> __permalink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> __description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> __privacy = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // NullableAnyAdapter keeps lastRead as whatever plain value the JSON decodes to,
                // such as a string, number, map or list, with no typed conversion.
                5 -> __lastRead = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                6 -> __isMuted = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                7 -> __isUnread = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                // activeChannel is the only field read through obj(true), which buffers its whole
                // object before TypenameFragmentAdapter3 parses it. The other nested objects are
                // streamed with obj(false).
                8 -> __activeChannel = TypenameFragmentAdapter3.obj(true).nullable().fromJson(reader, customScalarAdapters)
                9 -> __channels = EdgeConnectionAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                10 -> __myChannels =
                    MessageConnectionAdapter2.obj(false).nullable().fromJson(reader, customScalarAdapters)
                11 -> __memberCount = CountAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                12 -> __moderatorCount =
                    MessageConnectionTotalAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                13 -> __adminCount = TotalCountAdapter3.obj(false).nullable().fromJson(reader, customScalarAdapters)
                14 -> __messages =
                    ChannelConnectionAdapter2.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Named arguments bind each local to its constructor parameter, so the order of the Chat's
        // properties does not matter here.
        return CreateChatMutation.Chat(
            id = __id,
            title = __title,
            permalink = __permalink,
            description = __description,
            privacy = __privacy,
            lastRead = __lastRead,
            isMuted = __isMuted,
            isUnread = __isUnread,
            activeChannel = __activeChannel,
            channels = __channels,
            myChannels = __myChannels,
            memberCount = __memberCount,
            moderatorCount = __moderatorCount,
            adminCount = __adminCount,
            messages = __messages
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateChatMutation.Chat
    ) {
        writeChatFields(writer, customScalarAdapters, value)
    }

    /**
     * Keys are written in the same order as RESPONSE_NAMES, and each nested value uses the same
     * obj and nullable wrapper as its branch in fromJson. This keeps the written shape matching
     * what fromJson expects.
     */
    fun writeChatFields(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreateChatMutation.Chat
    ) {
        // Every key is written even when its value is null: the nullable adapters write a JSON
        // null rather than skipping the field, unlike the Optional handling used for input types.
        writer.name("id")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

        writer.name("permalink")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.permalink)

        writer.name("description")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)

        writer.name("privacy")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.privacy)

        // lastRead is written back through NullableAnyAdapter, which turns the stored Kotlin value
        // into the matching JSON value.
        writer.name("lastRead")
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.lastRead)

        writer.name("isMuted")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isMuted)

        writer.name("isUnread")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isUnread)

        writer.name("activeChannel")
        // activeChannel keeps the buffered obj(true) wrapper on output as well, matching the
        // wrapper used to read it.
        TypenameFragmentAdapter3.obj(true).nullable().toJson(writer, customScalarAdapters, value.activeChannel)

        writer.name("channels")
        EdgeConnectionAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.channels)

        writer.name("myChannels")
        MessageConnectionAdapter2.obj(false).nullable().toJson(writer, customScalarAdapters, value.myChannels)

        writer.name("memberCount")
        CountAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.memberCount)

        writer.name("moderatorCount")
        MessageConnectionTotalAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.moderatorCount)

        writer.name("adminCount")
        TotalCountAdapter3.obj(false).nullable().toJson(writer, customScalarAdapters, value.adminCount)

        writer.name("messages")
        ChannelConnectionAdapter2.obj(false).nullable().toJson(writer, customScalarAdapters, value.messages)
    }
}
