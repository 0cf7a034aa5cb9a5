/*
 * Room DAO for the chat cache: public helpers combine the protected inserts and queries,
 * replaceAll writes a whole batch, and the observe methods return LiveData or paged DataSource
 * factories of ChatDetails with their relations attached.
 */
package app.chat.db

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
abstract class ChatDao {
    /**
     * IGNORE leaves an existing chat row untouched; replaceAll follows with updateChats, so new
     * chats are added and existing ones are updated in place.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract fun insertChats(vararg chats: ChatEntity)

    @Query("SELECT id FROM chats")
    protected abstract fun getChatIds(): List<String>

    @Query("DELETE FROM chats WHERE id = :chatId")
    protected abstract fun deleteChat(chatId: String)

    fun deleteStaleChats() {
        getChatIds().forEach(this::deleteChat)
    }

    /**
     * Deletes every chat whose id is not among chatIds.
     */
    @Query("DELETE FROM chats WHERE id NOT IN (:chatIds)")
    abstract fun setChatIds(chatIds: List<String>)

    /**
     * REPLACE overwrites a stored member that has the same channelId and chatId pair.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertMembers(vararg members: ChannelMember)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertMyChannels(vararg myChannels: MyChannelChatMemberEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertMessages(vararg messages: MessageEntity)

    @Update
    protected abstract fun updateChats(vararg chats: ChatEntity)

    @Transaction
    @Query("SELECT * FROM chats")
    abstract fun observeAllChats(): DataSource.Factory<Int, ChatDetails>

    /**
     * title is a LIKE pattern, so callers add the wildcards: "%dev%" matches "Android devs". Chats
     * with a null lastMessageTime sort last under DESC.
     */
    @Transaction
    @Query("SELECT * FROM chats WHERE title LIKE :title ORDER BY lastMessageTime DESC")
    abstract fun observeChatsFor(title: String): DataSource.Factory<Int, ChatDetails>

    @Transaction
    @Query("SELECT * FROM chats where id = :chatId")
    protected abstract fun observeChatById(chatId: String): LiveData<ChatDetails?>

    @Transaction
    @Query("SELECT * FROM chats where permalink = :permalink")
    protected abstract fun observeChatByPermalink(permalink: String): LiveData<ChatDetails?>

    /**
     * Either chat id or permalink must be provided.
     */
    fun observeChat(chatId: String?, permalink: String?): LiveData<ChatDetails?> = when {
        // permalink takes precedence, and empty strings count as missing: chatId "42" with
        // permalink "" is looked up by id.
        permalink?.isNotEmpty() == true -> observeChatByPermalink(permalink)
        chatId?.isNotEmpty() == true -> observeChatById(chatId)
        else -> throw IllegalArgumentException("Either chat id or permalink must be provided")
    }

    fun insertMessages(messages: List<MessageEntity>) = insertMessages(*messages.toTypedArray())

    @Transaction
    @Query("SELECT * FROM chats where id = :chatId")
    abstract fun findChat(chatId: String): ChatEntity?

    @Transaction
    open fun replaceAll(
        chats: Array<ChatEntity>,
        members: Array<ChannelMember>,
        messages: Array<MessageEntity>,
        myChannels: Array<MyChannelChatMemberEntity>
    ) {
        // The method runs as one transaction, so either the whole batch is written or none of it.
        insertMessages(*messages)
        insertMembers(*members)
        insertMyChannels(*myChannels)
        insertChats(*chats)
        updateChats(*chats)
        deleteStaleChats()
    }
}
