/*
 * Converts one chat object between GraphQL JSON and the Chat model. fromJson gathers each field
 * named in RESPONSE_NAMES into a local and hands nested objects to the other adapters in this
 * package, then builds a single Chat. toJson writes the same sixteen keys back in list order.
 * Neither method opens or closes the object braces, so the caller must begin and end the object
 * around both.
 */
package app.chat.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelAdapter : Adapter<Chat> {
  /**
   * fromJson's when branches match on each name's index in this list, so the two must stay
   * aligned. For example, "privacy" is at index 4 and lands in the privacy local. Inserting or
   * reordering a name without renumbering the branches would put values into the wrong fields.
   */
  val RESPONSE_NAMES = listOf("id", "title", "permalink", "description", "privacy", "lastRead", "isMuted", "isUnread", "activeChannel", "image", "channels", "myChannels", "memberCount", "moderatorCount", "adminCount", "messages")

  /**
   * Every field starts as null and stays null if its key never appears, so a response without
   * "image" yields a Chat whose image is null instead of failing. If a key appears twice, the
   * later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Chat {
    var id: String? = null
    var title: String? = null
    var permalink: String? = null
    var description: String? = null
    var privacy: String? = null
    var lastRead: Any? = null
    var isMuted: Boolean? = null
    var isUnread: Boolean? = null
    var activeChannel: Chat.ActiveChannel? = null
    var image: Chat.Image? = null
    var channels: Chat.Channels? = null
    var myChannels: Chat.MyChannels? = null
    var memberCount: Chat.MemberCount? = null
    var moderatorCount: Chat.ModeratorCount? = null
    var adminCount: Chat.AdminCount? = null
    var messages: Chat.Messages? = null

    // The loop ends once selectName returns a number with no branch. Each branch consumes exactly
    // one value, which leaves the reader on the next name.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> permalink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> privacy = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> lastRead = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        6 -> isMuted = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        7 -> isUnread = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers this nested object, which TypenameRefAdapter needs because it rewinds
        // the reader and reads the object twice. The other nested adapters read straight through
        // and get plain obj().
        8 -> activeChannel = TypenameRefAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        9 -> image = ImageAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
        10 -> channels = ConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        11 -> myChannels = ChannelConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        12 -> memberCount = CountAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        13 -> moderatorCount = TotalCountAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        14 -> adminCount = TotalCountRefAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        15 -> messages = ConnectionAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Values are passed on exactly as read, nulls included, with no defaulting or validation.
    return Chat(
      id = id,
      title = title,
      permalink = permalink,
      description = description,
      privacy = privacy,
      lastRead = lastRead,
      isMuted = isMuted,
      isUnread = isUnread,
      activeChannel = activeChannel,
      image = image,
      channels = channels,
      myChannels = myChannels,
      memberCount = memberCount,
      moderatorCount = moderatorCount,
      adminCount = adminCount,
      messages = messages,
    )
  }

  /**
   * Every key is written on each call, with an explicit JSON null for an empty field instead of
   * skipping the key. This keeps the output readable by fromJson into the same set of fields.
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
    writer.name("lastRead")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.lastRead)
    writer.name("isMuted")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isMuted)
    writer.name("isUnread")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isUnread)
    writer.name("activeChannel")
    // TypenameRefAdapter writes __typename and then its channel's fields into this one nested
    // object, so the braces come from the obj(true) wrapper here.
    TypenameRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.activeChannel)
    writer.name("image")
    ImageAdapter2.obj().nullable().toJson(writer, customScalarAdapters, value.image)
    writer.name("channels")
    ConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.channels)
    writer.name("myChannels")
    ChannelConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.myChannels)
    writer.name("memberCount")
    CountAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.memberCount)
    writer.name("moderatorCount")
    TotalCountAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.moderatorCount)
    writer.name("adminCount")
    TotalCountRefAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.adminCount)
    writer.name("messages")
    ConnectionAdapter2.obj().nullable().toJson(writer, customScalarAdapters, value.messages)
  }
}
