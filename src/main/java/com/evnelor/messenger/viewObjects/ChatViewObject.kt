/*
 * Turns chat data from three differently typed query results into one view model that lists can
 * diff and display, that can be written to a Parcel, and that can be reduced to a ChatEntity
 * snapshot. Each companion factory null-checks the chat and its id, maps members, messages and
 * counts, then marks the first and last message with paging flags through applyPageFlags.
 * DIFF_CALLBACK relies on the data class's generated equality. writeToParcel and
 * ChatViewObjectCreator must keep one field order. toSnapshot keeps the scalar fields and the
 * newest message time but drops the member and message lists.
 */
package com.evnelor.messenger.viewObjects

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.evnelor.core.viewObjects.ChannelViewObject
import androidx.recyclerview.widget.DiffUtil
import app.chat.adapters.Chat
import app.chat.adapters.Message2
import app.chat.db.ChatEntity
import app.chat2.ChatQuery
import app.chat2.CreateChatMutation
import app.lists.model.ItemTypeProvider
import app.mapping.ChannelMappers
import app.mapping.ChannelMappers.toDomain
import com.evnelor.messenger.R
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatRole
import kotlinx.parcelize.parcelableCreator

/**
 * View model for one chat, built by three factories from different query types (fromNode for the
 * Chat fragment, fromGraphChat for the chat query, fromSummary for the created chat) whose bodies
 * mirror each other, so a field added to one usually needs adding to all three.
 */
data class ChatViewObject(
    val id: String,
    val title: String?,
    val description: String?,
    val permalink: String?,
    val privacy: ChatPrivacy?,
    val image: ImageModel? = null,
    val cursor: String? = null,
    val activeChannel: ChannelViewObject?,
    val members: List<ChatMember>?,
    val myChannels: List<ChatMember>?,
    val memberCount: Int,
    val moderatorCount: Int,
    val adminCount: Int,
    val isUnread: Boolean,
    val isMuted: Boolean,
    val lastRead: String?,
    val messages: List<MessageViewObject>?,
    var hasNextPage: Boolean = true,
    var hasPreviousPage: Boolean = true
) : ItemTypeProvider, Parcelable {

    /**
     * Null when messages is null and also when the list is empty, since firstOrNull finds nothing.
     * The whole list is sorted on every read just to find the newest creation time: for messages
     * created at 100, 300 and 200 the comparator orders them 300, 200, 100, and the getter returns
     * 300. toSnapshot reads this value, so every snapshot triggers one sort.
     */
    val lastMessageTime: Long?
        get() {
            messages ?: return null

            // Messages are sorted newest first before taking the head of the sequence
            val lastMessage: MessageViewObject? =
                messages.asSequence().sortedWith(MessageTimeComparator<MessageViewObject>()).firstOrNull()
            return lastMessage?.createdAtMillis
        }

    /**
     * True when the chat has an image of its own.
     */
    val hasImage: Boolean
        get() = image != null

    /**
     * Null when members is null, otherwise the member channels in member order. The list is built
     * anew on each read, so callers get a fresh list every time.
     */
    val memberChannels: List<ChannelViewObject>?
        get() = members?.map { it.channel }

    /**
     * Privacy setting parsed from the server string; each constant supplies its own label, looked
     * up from string resources with the given Context.
     */
    enum class ChatPrivacy {
        PERSONAL {
            override fun getLabel(context: Context) = context.getString(R.string.chat_privacy_personal)
        },
        PRIVATE {
            override fun getLabel(context: Context) = context.getString(R.string.chat_privacy_private)
        },
        OPEN {
            override fun getLabel(context: Context) = context.getString(R.string.chat_privacy_open)
        },
        PUBLIC {
            override fun getLabel(context: Context) = context.getString(R.string.chat_privacy_public)
        },
        /**
         * UNKNOWN is the fallback of parse and looks up no string resource.
         */
        UNKNOWN {
            override fun getLabel(context: Context) = ""
        };

        abstract fun getLabel(context: Context): String

        companion object {
            /**
             * A null value maps to UNKNOWN. Any other string is upper-cased and must then match a
             * constant name exactly, so "open" gives OPEN, while a value with no matching constant
             * maps to UNKNOWN.
             */
            fun parse(privacy: String?): ChatPrivacy {
                // A null input becomes the name of the UNKNOWN constant itself, so it resolves
                // through the same lookup below. Kotlin's uppercase() is locale-independent, so
                // the match does not vary with the device language.
                val graphProperty = privacy?.uppercase() ?: "UNKNOWN"
                return ChatPrivacy.values().firstOrNull { it.name == graphProperty } ?: UNKNOWN
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = ChatViewObjectCreator()

        /**
         * Two items are the same chat when their ids match. They count as unchanged only when the
         * generated data-class equals holds, which compares every constructor property, including
         * the message list element by element and the two var paging flags.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatViewObject>() {
            override fun areItemsTheSame(oldItem: ChatViewObject, newItem: ChatViewObject): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ChatViewObject, newItem: ChatViewObject): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * Builds the view object from the Chat fragment; a null chat or a null id throws
         * RuntimeException, both with the same message. The page flags from the query reach only
         * the first and last message, through applyPageFlags. The constructor call passes no
         * paging arguments, so the chat's own hasNextPage and hasPreviousPage keep their default
         * of true.
         */
        fun fromNode(
            chat: Chat?,
            cursor: String? = null
        ): ChatViewObject {
            chat ?: throw RuntimeException("chat id must not be null")

            val id = chat.id ?: throw RuntimeException("chat id must not be null")

            val title = chat.title
            val description = chat.description
            val permalink = chat.permalink
            val privacy = ChatPrivacy.parse(chat.privacy)
            // An image without a url is dropped entirely, so width and height alone never produce
            // an ImageModel.
            val image = chat.image?.let {
                val url = it.url ?: return@let null
                ImageModel(width = it.width, url = url, height = it.height)
            }

            // members stays null when channels or its edges are null, while myChannels below falls
            // back to an empty list, so of the two only members can be null on a built chat. Every
            // ChatMember carries this chat's id. A null edge still yields a member, with the role
            // parsed from a null status and a null cursor.
            val members = chat.channels?.edges?.map {
                val role = ChatRole.parse(it?.status)
                ChatMember(
                    role, it?.cursor, id,
                    channel = ChannelMappers.dtoMapper.invoke(it?.node?.channel)
                )
            }
            // A missing messages connection, missing pageInfo or missing edges all end as an empty
            // list with both flags false, so messages from this factory is never null.
            val messages = chat.messages.let {
                val hasNextPage = it?.pageInfo?.hasNextPage ?: false
                val hasPreviousPage = it?.pageInfo?.hasPreviousPage ?: false

                val messages = it?.edges?.let {
                    // mapNotNull drops null edges and edges without a message before
                    // messageDtoMapper converts the rest, so list positions follow the surviving
                    // edges in server order.
                    it.asSequence()
                        .mapNotNull { MessageOfEdgeMapper(it) }
                        .map(messageDtoMapper)
                        .toList()
                } ?: emptyList()

                // Mutates the message objects in place before they are handed to the constructor.
                // It runs after the list is complete, so that the first and last elements are the
                // final ends.
                applyPageFlags(messages, hasNextPage, hasPreviousPage)
                messages
            }

            val activeChannel = chat.activeChannel?.channel?.let {
                ChannelMappers.dtoMapper.invoke(it)
            }

            // Any lastRead value that is not a String, including null, becomes null.
            val lastRead = chat.lastRead as? String
            val isUnread = chat.isUnread ?: false
            val isMuted = chat.isMuted ?: false

            val myChannels = chat.myChannels?.edges
                ?.map {
                    val role = ChatRole.parse(it?.status)
                    ChatMember(
                        role, it?.cursor, id,
                        channel = ChannelMappers.dtoMapper.invoke(it?.node?.channel)
                    )
                } ?: emptyList()

            // A missing count connection counts as 0.
            val memberCount = chat.memberCount?.totalCount ?: 0
            val moderatorCount = chat.moderatorCount?.totalCount ?: 0
            val adminCount = chat.adminCount?.totalCount ?: 0

            return ChatViewObject(
                id, title, description, permalink, privacy, image, cursor, activeChannel,
                members, myChannels,
                memberCount, moderatorCount, adminCount,
                isUnread, isMuted, lastRead, messages
            )
        }

        /**
         * Same steps as fromNode for the chat query type; only the edge mapper differs,
         * MessageOfGraphNodeMapper instead of MessageOfEdgeMapper.
         */
        fun fromGraphChat(chat: ChatQuery.Chat?, cursor: String? = null): ChatViewObject {
            chat ?: throw RuntimeException("chat id must not be null")

            val id = chat.id ?: throw RuntimeException("chat id must not be null")

            val title = chat.title
            val description = chat.description
            val permalink = chat.permalink
            val privacy = ChatPrivacy.parse(chat.privacy)
            val image = chat.image?.let {
                val url = it.url ?: return@let null
                ImageModel(width = it.width, url = url, height = it.height)
            }

            val members = chat.channels?.edges?.map {
                val role = ChatRole.parse(it?.status)
                ChatMember(
                    role, it?.cursor, id,
                    channel = ChannelMappers.dtoMapper.invoke(it?.node?.channel)
                )
            }
            val messages = chat.messages.let {
                val hasNextPage = it?.pageInfo?.hasNextPage ?: false
                val hasPreviousPage = it?.pageInfo?.hasPreviousPage ?: false

                val messages = it?.edges?.let {
                    it.asSequence()
                        .mapNotNull { MessageOfGraphNodeMapper(it) }
                        .map(messageDtoMapper)
                        .toList()
                } ?: emptyList()

                applyPageFlags(messages, hasNextPage, hasPreviousPage)
                messages
            }

            val activeChannel = chat.activeChannel?.channel?.let {
                ChannelMappers.dtoMapper.invoke(it)
            }

            val lastRead = chat.lastRead as? String
            val isUnread = chat.isUnread ?: false
            val isMuted = chat.isMuted ?: false

            val myChannels = chat.myChannels?.edges
                ?.map {
                    val role = ChatRole.parse(it?.status)
                    ChatMember(
                        role, it?.cursor, id,
                        channel = ChannelMappers.dtoMapper.invoke(it?.node?.channel)
                    )
                } ?: emptyList()

            val memberCount = chat.memberCount?.totalCount ?: 0
            val moderatorCount = chat.moderatorCount?.totalCount ?: 0
            val adminCount = chat.adminCount?.totalCount ?: 0

            return ChatViewObject(
                id, title, description, permalink, privacy, image, cursor, activeChannel,
                members, myChannels,
                memberCount, moderatorCount, adminCount,
                isUnread, isMuted, lastRead, messages
            )
        }

        /**
         * Same steps as fromNode for the created-chat type, except that no image is read and
         * messages go through MessageOfSummaryMapper.
         */
        fun fromSummary(chat: CreateChatMutation.Chat?): ChatViewObject {
            chat ?: throw RuntimeException("chat id must not be null")

            val id = chat.id ?: throw RuntimeException("chat id must not be null")

            val title = chat.title
            val description = chat.description
            val permalink = chat.permalink
            val privacy = ChatPrivacy.parse(chat.privacy)

            val members = chat.channels?.edges?.map {
                val role = ChatRole.parse(it?.status)
                ChatMember(
                    role, it?.cursor, id,
                    channel = ChannelMappers.dtoMapper.invoke(it?.node?.channel)
                )
            }

            val messages = chat.messages.let {
                val hasNextPage = it?.pageInfo?.hasNextPage ?: false
                val hasPreviousPage = it?.pageInfo?.hasPreviousPage ?: false

                val messages = it?.edges?.let {
                    it.asSequence()
                        .mapNotNull { MessageOfSummaryMapper(it) }
                        .map(messageDtoMapper)
                        .toList()
                } ?: emptyList()

                applyPageFlags(messages, hasNextPage, hasPreviousPage)
                messages
            }

            val activeChannel = chat.activeChannel?.channel?.let {
                ChannelMappers.dtoMapper.invoke(it)
            }

            val lastRead = chat.lastRead as? String
            val isUnread = chat.isUnread ?: false
            val isMuted = chat.isMuted ?: false

            val myChannels = chat.myChannels?.edges
                ?.map {
                    val role = ChatRole.parse(it?.status)
                    ChatMember(
                        role, it?.cursor, id,
                        channel = ChannelMappers.dtoMapper.invoke(it?.node?.channel)
                    )
                } ?: emptyList()

            val memberCount = chat.memberCount?.totalCount ?: 0
            val moderatorCount = chat.moderatorCount?.totalCount ?: 0
            val adminCount = chat.adminCount?.totalCount ?: 0

            // The created chat carries no image or cursor, so both are always null for chats
            // built here.
            return ChatViewObject(
                id, title, description, permalink, privacy, null, null, activeChannel,
                members, myChannels,
                memberCount, moderatorCount, adminCount,
                isUnread, isMuted, lastRead, messages
            )
        }

        /**
         * Writes the first flag to the last message's active and the second flag to the first
         * message's enabled, in list order as given, without sorting. For three messages with
         * hasYoungerMessages true and hasOlderMessages false, messages[2].active becomes true and
         * messages[0].enabled becomes false. A single message receives both flags, and an empty
         * list is left untouched.
         */
        fun applyPageFlags(
            messages: List<MessageViewObject>,
            hasYoungerMessages: Boolean,
            hasOlderMessages: Boolean
        ) {
            messages.lastOrNull()?.active = hasYoungerMessages
            messages.firstOrNull()?.enabled = hasOlderMessages
        }

        // Extracts the message fragment from a message edge
        object MessageOfSummaryMapper : (CreateChatMutation.Edge2?) -> Message2? {
            override fun invoke(edge: CreateChatMutation.Edge2?): Message2? {
                return edge?.node?.message
            }
        }

        /**
         * Same extraction for the Chat fragment's edge type. A null edge, node or message gives
         * null, which mapNotNull in the factory then skips.
         */
        object MessageOfEdgeMapper : (Chat.Edge2?) -> Message2? {
            override fun invoke(edge: Chat.Edge2?): Message2? {
                return edge?.node?.message
            }
        }

        /**
         * Same extraction for the chat query's edge type.
         */
        object MessageOfGraphNodeMapper : (ChatQuery.Edge2?) -> Message2? {
            override fun invoke(edge: ChatQuery.Edge2?): Message2? {
                return edge?.node?.message
            }
        }
    }

    // Orders messages by creation time, newest first
    class MessageTimeComparator<T> : Comparator<T> {
        /**
         * T is erased, so each argument is cast to MessageViewObject at run time; sorting anything
         * else throws ClassCastException. Passing time2 before time1 reverses the natural order,
         * so a message created at 300 sorts ahead of one created at 100.
         */
        override fun compare(message1: T, message2: T): Int {
            val time2 = (message2 as MessageViewObject).createdAtMillis
            val time1 = (message1 as MessageViewObject).createdAtMillis
            return compareValues(time2, time1)
        }

    }

    /**
     * Every chat reports the same item type, 0.
     */
    override fun getItemType(): Int = 0

    /**
     * Builds the storage entity from positional arguments, so their order has to follow
     * ChatEntity's constructor. members, myChannels and messages are not stored; of the messages
     * only lastMessageTime survives. The chat's paging flags are kept as they stand.
     */
    fun toSnapshot() = ChatEntity(
        id, title, description, permalink, privacy, image?.toAttachmentImage(), cursor, activeChannel?.let {
            it.toDomain()
        },
        memberCount, moderatorCount, adminCount,
        isUnread, isMuted, lastRead,
        hasNextPage, hasPreviousPage, lastMessageTime
    )

    override fun describeContents(): Int = 0

    /**
     * Each write here has a matching read in ChatViewObjectCreator in the same order; adding,
     * removing or reordering a field on one side alone shifts every later read. Nullable objects
     * and lists are preceded by an int marker, 1 for present and 0 for null, and lists then carry
     * their size. Two members write 1, 2, then both members; null members write only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(permalink)
        // privacy travels as its constant name and is restored with valueOf.
        if (privacy != null) {
            parcel.writeInt(1)
            parcel.writeString(privacy.name)
        } else {
            parcel.writeInt(0)
        }
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(cursor)
        // writeParcelable records the class name along with the data. The nested writeToParcel
        // calls below record no class name, so their reads must name the type explicitly.
        parcel.writeParcelable(activeChannel, flags)
        if (members != null) {
            parcel.writeInt(1)
            parcel.writeInt(members.size)
            for (member in members) {
                member.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (myChannels != null) {
            parcel.writeInt(1)
            parcel.writeInt(myChannels.size)
            for (chat in myChannels) {
                chat.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(memberCount)
        parcel.writeInt(moderatorCount)
        parcel.writeInt(adminCount)
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel.writeInt(if (isUnread) 1 else 0)
        parcel.writeInt(if (isMuted) 1 else 0)
        parcel.writeString(lastRead)
        if (messages != null) {
            parcel.writeInt(1)
            parcel.writeInt(messages.size)
            for (message in messages) {
                message.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // The paging flags are written last, so a parcelled chat keeps them even though the
        // factories never set them.
        parcel.writeInt(if (hasNextPage) 1 else 0)
        parcel.writeInt(if (hasPreviousPage) 1 else 0)
    }

    class ChatViewObjectCreator : Parcelable.Creator<ChatViewObject> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. id is written from a
         * non-null property, so the !! expects a string in that position.
         */
        override fun createFromParcel(parcel: Parcel): ChatViewObject {
            val id = parcel.readString()!!
            val title = parcel.readString()
            val description = parcel.readString()
            val permalink = parcel.readString()
            val privacy = if (parcel.readInt() == 0) {
                null
            } else {
                ChatPrivacy.valueOf(parcel.readString()!!)
            }
            val image = if (parcel.readInt() == 0) {
                null
            } else {
                ImageModel.CREATOR.createFromParcel(parcel)
            }
            val cursor = parcel.readString()
            // The class loader of ChatViewObject is passed so that the ChannelViewObject class
            // named in the parcel can be loaded.
            val activeChannel = parcel.readParcelable<ChannelViewObject>(ChatViewObject::class.java!!.classLoader)
            val members = if (parcel.readInt() == 0) {
                null
            } else {
                val size1 = parcel.readInt()
                val members = ArrayList<ChatMember>(size1)
                // size1 downTo 1 runs size1 times. The counter is never used as an index and only
                // counts reads, so a size of 0 performs no reads.
                for (i1 in size1 downTo 1) {
                    // Members were written with their own writeToParcel and no class name, so the
                    // kotlinx.parcelize creator for ChatMember reads them back directly.
                    members.add(parcelableCreator<ChatMember>().createFromParcel(parcel))
                }
                members
            }
            val myChannels = if (parcel.readInt() == 0) {
                null
            } else {
                val size1 = parcel.readInt()
                val chats = ArrayList<ChatMember>(size1)
                for (i1 in size1 downTo 1) {
                    chats.add(parcelableCreator<ChatMember>().createFromParcel(parcel))
                }
                chats
            }
            val memberCount = parcel.readInt()
            val moderatorCount = parcel.readInt()
            val adminCount = parcel.readInt()
            val isUnread = parcel.readInt() != 0
            val isMuted = parcel.readInt() != 0
            val lastRead = parcel.readString()
            val messages = if (parcel.readInt() == 0) {
                null
            } else {
                val size1 = parcel.readInt()
                val messages = ArrayList<MessageViewObject>(size1)
                for (i1 in size1 downTo 1) {
                    messages.add(MessageViewObject.CREATOR.createFromParcel(parcel))
                }
                messages
            }
            // Unlike the factories, this path restores the paging flags explicitly.
            val hasNextPage = parcel.readInt() != 0
            val hasPreviousPage = parcel.readInt() != 0
            return ChatViewObject(
                id, title, description, permalink, privacy, image, cursor, activeChannel,
                members, myChannels,
                memberCount, moderatorCount, adminCount,
                isUnread, isMuted, lastRead, messages,
                hasNextPage, hasPreviousPage
            )
        }

        /**
         * Standard array factory for the Parcelable framework; every slot starts as null.
         */
        override fun newArray(size: Int): Array<ChatViewObject?> {
            return arrayOfNulls(size)
        }
    }
}
