package app.chat.graphql

import app.chat2.CreateChatMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Reads and writes the CreateChatMutation.Chat selection. Every field is optional, so a field
 * missing from the response leaves its constructor argument null.
 */
object ChatFieldsAdapter : b_2<CreateChatMutation.Chat> {
    /**
     * Each name's position here must match the number of the when branch that reads it. Reordering
     * names without renumbering the branches would store values under the wrong field.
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

    /**
     * Loops until a number with no branch comes back, then builds Chat from whatever was
     * collected. If a field appears twice, the last value read wins.
     */
    override fun b(reader: f_2, customScalarAdapters: k_2): CreateChatMutation.Chat {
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
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> __id = d_2.i.b(reader, customScalarAdapters)
                1 -> __title = d_2.i.b(reader, customScalarAdapters)
                2 -> __permalink = d_2.i.b(reader, customScalarAdapters)
                3 -> __description = d_2.i.b(reader, customScalarAdapters)
                4 -> __privacy = d_2.i.b(reader, customScalarAdapters)
                5 -> __lastRead = d_2.m.b(reader, customScalarAdapters)
                6 -> __isMuted = d_2.l.b(reader, customScalarAdapters)
                7 -> __isUnread = d_2.l.b(reader, customScalarAdapters)
                // activeChannel is the only nested object here built with true as the second
                // argument. The write path uses the same pair, and the two must change together.
                8 -> __activeChannel = d_2.b(
                    d_2.c(
                        TypenameFragmentAdapter3,
                        true
                    )
                ).b(reader, customScalarAdapters)
                9 -> __channels = d_2.b(d_2.c(EdgeConnectionAdapter, false)).b(reader, customScalarAdapters)
                10 -> __myChannels =
                    d_2.b(d_2.c(MessageConnectionAdapter2, false)).b(reader, customScalarAdapters)
                11 -> __memberCount = d_2.b(d_2.c(CountAdapter, false)).b(reader, customScalarAdapters)
                12 -> __moderatorCount =
                    d_2.b(d_2.c(MessageConnectionTotalAdapter, false)).b(reader, customScalarAdapters)
                13 -> __adminCount = d_2.b(d_2.c(TotalCountAdapter3, false)).b(reader, customScalarAdapters)
                14 -> __messages =
                    d_2.b(d_2.c(ChannelConnectionAdapter2, false)).b(reader, customScalarAdapters)
                else -> break
            }
        }

        // No field is required, so an empty object yields a Chat with all fifteen fields null.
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

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: CreateChatMutation.Chat
    ) {
        writeChatFields(writer, customScalarAdapters, value)
    }

    /**
     * Writes every field name in RESPONSE_NAMES order, whatever its value, using the same adapter
     * chain as reading.
     */
    fun writeChatFields(
        writer: g_2,
        customScalarAdapters: k_2,
        value: CreateChatMutation.Chat
    ) {
        writer.W("id")
        d_2.i.a(writer, customScalarAdapters, value.id)

        writer.W("title")
        d_2.i.a(writer, customScalarAdapters, value.title)

        writer.W("permalink")
        d_2.i.a(writer, customScalarAdapters, value.permalink)

        writer.W("description")
        d_2.i.a(writer, customScalarAdapters, value.description)

        writer.W("privacy")
        d_2.i.a(writer, customScalarAdapters, value.privacy)

        writer.W("lastRead")
        d_2.m.a(writer, customScalarAdapters, value.lastRead)

        writer.W("isMuted")
        d_2.l.a(writer, customScalarAdapters, value.isMuted)

        writer.W("isUnread")
        d_2.l.a(writer, customScalarAdapters, value.isUnread)

        writer.W("activeChannel")
        d_2.b(d_2.c(TypenameFragmentAdapter3, true)).a(writer, customScalarAdapters, value.activeChannel)

        writer.W("channels")
        d_2.b(d_2.c(EdgeConnectionAdapter, false)).a(writer, customScalarAdapters, value.channels)

        writer.W("myChannels")
        d_2.b(d_2.c(MessageConnectionAdapter2, false)).a(writer, customScalarAdapters, value.myChannels)

        writer.W("memberCount")
        d_2.b(d_2.c(CountAdapter, false)).a(writer, customScalarAdapters, value.memberCount)

        writer.W("moderatorCount")
        d_2.b(d_2.c(MessageConnectionTotalAdapter, false)).a(writer, customScalarAdapters, value.moderatorCount)

        writer.W("adminCount")
        d_2.b(d_2.c(TotalCountAdapter3, false)).a(writer, customScalarAdapters, value.adminCount)

        writer.W("messages")
        d_2.b(d_2.c(ChannelConnectionAdapter2, false)).a(writer, customScalarAdapters, value.messages)
    }
}
