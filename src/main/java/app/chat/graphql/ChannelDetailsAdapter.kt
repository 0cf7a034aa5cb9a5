package app.chat.graphql

import app.chat2.ChatQuery.ActiveChannel
import app.chat2.ChatQuery.AdminCount
import app.chat2.ChatQuery.Channels
import app.chat2.ChatQuery.Chat
import app.chat2.ChatQuery.Image
import app.chat2.ChatQuery.MemberCount
import app.chat2.ChatQuery.Messages
import app.chat2.ChatQuery.ModeratorCount
import app.chat2.ChatQuery.MyChannels
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object ChannelDetailsAdapter : b_2<Chat> {
  /**
   * There are sixteen names, and each position is a branch number below (0 is id, 15 is messages).
   * Change names only together with the branches and the writer.
   */
  val RESPONSE_NAMES = listOf("id", "title", "permalink", "description", "privacy", "isMuted", "isUnread", "lastRead", "activeChannel", "image", "channels", "myChannels", "memberCount", "moderatorCount", "adminCount", "messages")

  override fun b(reader: f_2, customScalarAdapters: k_2): Chat {
    var _id: String? = null
    var _title: String? = null
    var _permalink: String? = null
    var _description: String? = null
    var _privacy: String? = null
    var _isMuted: Boolean? = null
    var _isUnread: Boolean? = null
    var _lastRead: Any? = null
    var _activeChannel: ActiveChannel? = null
    var _image: Image? = null
    var _channels: Channels? = null
    var _myChannels: MyChannels? = null
    var _memberCount: MemberCount? = null
    var _moderatorCount: ModeratorCount? = null
    var _adminCount: AdminCount? = null
    var _messages: Messages? = null

    // The loop does not rely on response order. Each value is stored by its index, and fields that
    // never appear stay null.
    while (true) {
      when (reader.F0(RESPONSE_NAMES)) {
        0 -> _id = d_2.i.b(reader, customScalarAdapters)
        1 -> _title = d_2.i.b(reader, customScalarAdapters)
        2 -> _permalink = d_2.i.b(reader, customScalarAdapters)
        3 -> _description = d_2.i.b(reader, customScalarAdapters)
        4 -> _privacy = d_2.i.b(reader, customScalarAdapters)
        5 -> _isMuted = d_2.l.b(reader, customScalarAdapters)
        6 -> _isUnread = d_2.l.b(reader, customScalarAdapters)
        // lastRead uses a different adapter from the string fields and is kept as Any?, so its
        // shape is not checked here.
        7 -> _lastRead = d_2.m.b(reader, customScalarAdapters)
        8 -> _activeChannel = d_2.b(d_2.c(ChannelTypenameFragmentAdapter, true)).b(reader, customScalarAdapters)
        9 -> _image = d_2.b(d_2.d(PhotoAdapter, false, 1, null)).b(reader, customScalarAdapters)
        10 -> _channels = d_2.b(d_2.d(ChannelConnectionAdapter, false, 1, null)).b(reader, customScalarAdapters)
        // myChannels uses ChannelConnectionAdapter3 rather than the channels adapter. Swapping
        // them would parse into the wrong type.
        11 -> _myChannels = d_2.b(d_2.d(ChannelConnectionAdapter3, false, 1, null)).b(reader, customScalarAdapters)
        12 -> _memberCount = d_2.b(d_2.d(TotalCountAdapter, false, 1, null)).b(reader, customScalarAdapters)
        13 -> _moderatorCount = d_2.b(d_2.d(ChannelConnectionTotalAdapter, false, 1, null)).b(reader, customScalarAdapters)
        14 -> _adminCount = d_2.b(d_2.d(TotalCountValueAdapter, false, 1, null)).b(reader, customScalarAdapters)
        15 -> _messages = d_2.b(d_2.d(MessageConnectionAdapter, false, 1, null)).b(reader, customScalarAdapters)
        else -> break
      }
    }
    // Arguments are passed by position, so their order must follow Chat's constructor.
    return Chat(_id, _title, _permalink, _description, _privacy, _isMuted, _isUnread, _lastRead, _activeChannel, _image, _channels, _myChannels, _memberCount, _moderatorCount, _adminCount, _messages)
  }

  override fun a(writer: g_2, customScalarAdapters: k_2, value: Chat) {
    // Every key is emitted unconditionally, in RESPONSE_NAMES order.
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
    writer.W("isMuted")
    d_2.l.a(writer, customScalarAdapters, value.isMuted)
    writer.W("isUnread")
    d_2.l.a(writer, customScalarAdapters, value.isUnread)
    writer.W("lastRead")
    d_2.m.a(writer, customScalarAdapters, value.lastRead)
    writer.W("activeChannel")
    // activeChannel is wrapped differently from the other objects, so keep this chain identical to
    // the read side.
    d_2.b(d_2.c(ChannelTypenameFragmentAdapter, true)).a(writer, customScalarAdapters, value.activeChannel)
    writer.W("image")
    d_2.b(d_2.d(PhotoAdapter, false, 1, null)).a(writer, customScalarAdapters, value.image)
    writer.W("channels")
    d_2.b(d_2.d(ChannelConnectionAdapter, false, 1, null)).a(writer, customScalarAdapters, value.channels)
    writer.W("myChannels")
    d_2.b(d_2.d(ChannelConnectionAdapter3, false, 1, null)).a(writer, customScalarAdapters, value.myChannels)
    writer.W("memberCount")
    d_2.b(d_2.d(TotalCountAdapter, false, 1, null)).a(writer, customScalarAdapters, value.memberCount)
    writer.W("moderatorCount")
    d_2.b(d_2.d(ChannelConnectionTotalAdapter, false, 1, null)).a(writer, customScalarAdapters, value.moderatorCount)
    writer.W("adminCount")
    d_2.b(d_2.d(TotalCountValueAdapter, false, 1, null)).a(writer, customScalarAdapters, value.adminCount)
    writer.W("messages")
    d_2.b(d_2.d(MessageConnectionAdapter, false, 1, null)).a(writer, customScalarAdapters, value.messages)
  }
}
