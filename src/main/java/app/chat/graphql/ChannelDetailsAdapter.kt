/*
 * Maps the ChatQuery Chat object to and from JSON. fromJson reads keys in whatever order the
 * response gives them and stores each into a local that starts as null. It builds Chat once
 * selectName reports no further listed name. Scalars go through Apollo's nullable built-in
 * adapters. Each nested object goes to another adapter in this package, wrapped with obj() for its
 * braces and nullable() for a JSON null. toJson writes all sixteen fields in list order, nulls
 * included.
 */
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
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelDetailsAdapter : Adapter<Chat> {
  /**
   * A field's position in this list is the index that selectName returns. To add a field, append
   * its name here and add a local, a when branch and a name/value pair in toJson.
   */
  val RESPONSE_NAMES = listOf("id", "title", "permalink", "description", "privacy", "isMuted", "isUnread", "lastRead", "activeChannel", "image", "channels", "myChannels", "memberCount", "moderatorCount", "adminCount", "messages")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat {
    var _id: String? = null
    var _title: String? = null
    var _permalink: String? = null
    var _description: String? = null
    var _privacy: String? = null
    var _isMuted: Boolean? = null
    var _isUnread: Boolean? = null
    // lastRead stays untyped because NullableAnyAdapter returns whatever JSON value appears, such
    // as a string, number, map or list.
    var _lastRead: Any? = null
    var _activeChannel: ActiveChannel? = null
    var _image: Image? = null
    var _channels: Channels? = null
    var _myChannels: MyChannels? = null
    var _memberCount: MemberCount? = null
    var _moderatorCount: ModeratorCount? = null
    var _adminCount: AdminCount? = null
    var _messages: Messages? = null

    // Any index outside 0..15 ends the loop. A key that repeats before then overwrites the earlier
    // value.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> _permalink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> _description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> _privacy = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> _isMuted = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        6 -> _isUnread = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        7 -> _lastRead = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        // Only this nested object is read with obj(true). That option buffers the object in memory
        // first, so an inner adapter that rewinds the reader can read it more than once.
        8 -> _activeChannel = ChannelTypenameFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        9 -> _image = PhotoAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // channels and myChannels go through different connection adapters, so their JSON shapes
        // need not match; ChannelConnectionAdapter expects edges, totalCount and pageInfo.
        10 -> _channels = ChannelConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        11 -> _myChannels = ChannelConnectionAdapter3.obj().nullable().fromJson(reader, customScalarAdapters)
        // memberCount, moderatorCount and adminCount are each JSON objects rather than plain
        // integers, and each has its own adapter.
        12 -> _memberCount = TotalCountAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        13 -> _moderatorCount = ChannelConnectionTotalAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        14 -> _adminCount = TotalCountValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        15 -> _messages = MessageConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The arguments are positional and must follow the order of Chat's constructor; any key that
    // never appeared passes null.
    return Chat(_id, _title, _permalink, _description, _privacy, _isMuted, _isUnread, _lastRead, _activeChannel, _image, _channels, _myChannels, _memberCount, _moderatorCount, _adminCount, _messages)
  }

  /**
   * Writes only name/value pairs; the caller's obj() wrapper opens and closes the object around
   * them.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Chat) {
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
    writer.name("isMuted")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isMuted)
    writer.name("isUnread")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isUnread)
    writer.name("lastRead")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.lastRead)
    writer.name("activeChannel")
    ChannelTypenameFragmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.activeChannel)
    writer.name("image")
    PhotoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.image)
    writer.name("channels")
    ChannelConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.channels)
    writer.name("myChannels")
    ChannelConnectionAdapter3.obj().nullable().toJson(writer, customScalarAdapters, value.myChannels)
    writer.name("memberCount")
    TotalCountAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.memberCount)
    writer.name("moderatorCount")
    ChannelConnectionTotalAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.moderatorCount)
    writer.name("adminCount")
    TotalCountValueAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.adminCount)
    writer.name("messages")
    MessageConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.messages)
  }
}
