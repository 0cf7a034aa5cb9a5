/*
 * Maps chats and their related messages, members and own-channel members between SQLite rows and
 * entity objects, for one-off calls, LiveData observers and paged lists. Writes go through
 * adapters built once in the constructor, and the column order in each adapter's SQL must match
 * the positions filled by bindChat, bindMember, bindMessage and bindMyChannelMember. Reads turn
 * each row into a ChatEntity and rebuild the flattened image and active-channel columns into
 * nested objects. Relation reads then seed one empty list per chat id, and fillMessages,
 * fillChatMembers and fillMyChannelMembers append matching rows to those lists. The observable
 * reads list four tables, so a write to any of them makes Room run the query again, and one
 * Converters instance serves every bind and read.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.evnelor.messenger.mvp.model.ChatRole;
import com.evnelor.messenger.storage.Converters;
import com.evnelor.messenger.viewObjects.ChatViewObject;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * SQL access to ChatEntity, MessageEntity, ChatMemberEntity and MyChannelChatMemberEntity. Each
 * write sits between database.beginTransaction() and database.endTransaction() in a finally, with setTransactionSuccessful() called only after the
 * write returns. Relation reads load chat rows first, then fetch the three related tables in
 * batches keyed by chat id.
 */
public final class ChatDaoImpl extends ChatDao {
    /**
     * The single database handle behind every statement, transaction and invalidation-tracker call
     * in this class. All adapters and trimMessagesStatement are created against it in the
     * constructor, so they share its transactions.
     */
    public final RoomDatabase database;

    /**
     * Uses INSERT OR IGNORE, so a chat whose key is already stored keeps its old row and no error
     * is raised. Changing a stored chat needs updateChats instead.
     */
    public final androidx.room.EntityInsertionAdapter chatInsertAdapter;

    /**
     * Uses INSERT OR REPLACE into ChatMemberEntity. A row that clashes with a stored key or unique
     * column is deleted and the new one written in its place.
     */
    public final androidx.room.EntityInsertionAdapter memberInsertAdapter;

    /**
     * Uses INSERT OR REPLACE into MessageEntity, so a message written again with a clashing key
     * overwrites the stored row rather than failing.
     */
    public final androidx.room.EntityInsertionAdapter messageInsertAdapter;

    /**
     * Has the same eight-column layout and REPLACE rule as memberInsertAdapter, but writes to the
     * MyChannelChatMemberEntity table.
     */
    public final androidx.room.EntityInsertionAdapter myChannelMemberInsertAdapter;

    /**
     * Matches only on chat_id, so no field of the passed ChatEntity other than its id has any
     * effect.
     */
    public final androidx.room.EntityDeletionOrUpdateAdapter chatDeleteAdapter;

    /**
     * Rewrites all 22 chat columns of the row whose chat_id equals the entity's id, which is bound
     * again at position 23.
     */
    public final androidx.room.EntityDeletionOrUpdateAdapter chatUpdateAdapter;

    /**
     * A SharedSQLiteStatement hands out one compiled statement that is reused across calls. Every
     * acquire() must therefore be paired with release() before the next caller can have it.
     */
    public final SharedSQLiteStatement trimMessagesStatement;

    /**
     * The one converter instance that turns privacy, chat roles, timestamps and attachment lists
     * into column values and back. Reads and writes must go through the same conversions or stored
     * values will not round-trip.
     */
    public final Converters converters = new Converters();

    /**
     * Builds each adapter and the trim statement once. Their SQL text never changes, so the
     * positions used by the bind helpers are fixed for the life of this object.
     */
    public ChatDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter calls createQuery for its SQL and bind once per entity, all inside the
        // transaction opened by insertChats.
        this.chatInsertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // Has 22 placeholders in the listed column order. bindChat fills them as follows:
                // 1 to 15 are the plain chat fields, 16 to 18 the image, and 19 to 22 the active
                // channel's id, permalink, name and avatar URL.
                return "INSERT OR IGNORE INTO `ChatEntity` (`chat_id`,`title`,`description`,`chat_permalink`,`privacy`,`cursor`,`memberCount`,`moderatorCount`,`adminCount`,`isUnread`,`isMuted`,`lastRead`,`hasNextPage`,`hasPreviousPage`,`lastMessageTime`,`image_url`,`height`,`width`,`channel_id`,`permalink`,`name`,`avatarUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object value) {
                // The adapter hands each entity over as Object. The cast holds because insertChats
                // only passes ChatEntity values; any other type would throw ClassCastException.
                bindChat(stmt, (ChatEntity) value);
            }
        };
        this.memberInsertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // Binds eight positions: chat_member_id, chatRole, cursor, chatId and then the
                // four flattened channel columns, in the order bindMember writes them.
                return "INSERT OR REPLACE INTO `ChatMemberEntity` (`chat_member_id`,`chatRole`,`cursor`,`chatId`,`channel_id`,`permalink`,`name`,`avatarUrl`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object value) {
                // Each ChannelMember is cast and handed to bindMember, which fills all eight
                // positions before the adapter executes the row.
                bindMember(stmt, (ChannelMember) value);
            }
        };
        this.messageInsertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // Has twelve placeholders. Positions 9 to 12 hold the message's channel, flattened
                // into channel_id, permalink, name and avatarUrl.
                return "INSERT OR REPLACE INTO `MessageEntity` (`id`,`body`,`chatId`,`createdAt`,`editedAt`,`attachments`,`hasNextPage`,`hasPreviousPage`,`channel_id`,`permalink`,`name`,`avatarUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object value) {
                // bindMessage fills positions 1 to 12, and fillMessages reads the same column
                // positions back, so both must change together.
                bindMessage(stmt, (MessageEntity) value);
            }
        };
        this.myChannelMemberInsertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // Same column list as the member insert, aimed at MyChannelChatMemberEntity, and
                // bound by bindMyChannelMember.
                return "INSERT OR REPLACE INTO `MyChannelChatMemberEntity` (`chat_member_id`,`chatRole`,`cursor`,`chatId`,`channel_id`,`permalink`,`name`,`avatarUrl`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object value) {
                bindMyChannelMember(stmt, (MyChannelChatMemberEntity) value);
            }
        };
        this.chatDeleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Deletes by key only. With a single placeholder the bind step below needs nothing
                // but the id.
                return "DELETE FROM `ChatEntity` WHERE `chat_id` = ?";
            }

            @Override
            protected void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object value) {
                // bindString on Android rejects a null value with IllegalArgumentException, so a
                // ChatEntity with a null id cannot go through this adapter.
                stmt.bindString(1, ((ChatEntity) value).getId());
            }
        };
        this.chatUpdateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // chat_id appears in both SET and WHERE. Both are bound from the same getId(), so
                // for id "c1" the statement sets chat_id to "c1" where chat_id is "c1" and the key
                // never changes.
                return "UPDATE OR ABORT `ChatEntity` SET `chat_id` = ?,`title` = ?,`description` = ?,`chat_permalink` = ?,`privacy` = ?,`cursor` = ?,`memberCount` = ?,`moderatorCount` = ?,`adminCount` = ?,`isUnread` = ?,`isMuted` = ?,`lastRead` = ?,`hasNextPage` = ?,`hasPreviousPage` = ?,`lastMessageTime` = ?,`image_url` = ?,`height` = ?,`width` = ?,`channel_id` = ?,`permalink` = ?,`name` = ?,`avatarUrl` = ? WHERE `chat_id` = ?";
            }

            @Override
            protected void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object value) {
                ChatEntity chat = (ChatEntity) value;
                // bindChat fills positions 1 to 22 exactly as for the insert, so both statements
                // stay in step with one helper.
                bindChat(stmt, chat);
                // Position 23 is the WHERE key. Leaving it unbound would match no row and update
                // nothing.
                stmt.bindString(23, chat.getId());
            }
        };
        // Keeps only the 20 newest messages of a chat
        this.trimMessagesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // chatId is used twice: in the outer WHERE and inside the subquery. For a chat
                // with 25 messages, the subquery keeps the 20 ids with the latest createdAt and
                // the 5 oldest rows are deleted. SQLite sorts NULL below every value, so in DESC
                // order rows with no createdAt fall outside the 20 first.
                return "delete from messageentity where chatId = ? and id not in (select id from messageentity where chatId = ? order by createdAt desc limit 20)";
            }
        };
    }

    /**
     * Runs trimMessagesStatement for one chat. The chat row, its members and its 20 newest
     * messages stay, and only older messages of that chat are removed. A chat with 20 messages or
     * fewer loses nothing.
     */
    @Override
    public void deleteChat(String chatId) {
        // This is Room's guard against making this blocking call from inside a suspending
        // transaction on another thread. In that case it throws IllegalStateException before any
        // SQL runs.
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = trimMessagesStatement.acquire();
        // The same id is bound at both positions because the SQL uses it in the outer filter and
        // in the subquery. If they differed, one chat's newest messages would decide what is
        // deleted from another chat.
        _stmt.bindString(1, chatId);
        _stmt.bindString(2, chatId);

        try {
            this.database.beginTransaction();
            try {
                // The number of deleted rows returned here is not used. Zero deletions still
                // commits normally.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // The statement belongs to trimMessagesStatement and is handed back in the outermost
            // finally, after endTransaction(). This happens even when execution throws.
            trimMessagesStatement.release(_stmt);
        }
    }

    /**
     * Deletes every chat whose chat_id is missing from the list. For example, with chats a, b and
     * c stored and the list [a, c], only b is removed. Messages and members of that chat are not
     * touched by this statement.
     */
    @Override
    public void setChatIds(List _chatIds) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        // SQLite accepts an empty list after NOT IN, and NOT IN () is true for every row, so an
        // empty _chatIds deletes all chats.
        _stringBuilder.append("DELETE FROM chatentity WHERE chat_id NOT IN (");
        // Adds one placeholder per element, so two ids produce NOT IN (?,?).
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _chatIds.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The statement is compiled on each call because its text depends on the list size.
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        // SQLite bind positions start at 1, and each list element takes the next position in
        // iteration order.
        int _argIndex = 1;

        for (Object _item : _chatIds) {
            // Each element is cast to String while binding, before beginTransaction(). A non-String element
            // throws ClassCastException before anything is deleted.
            _stmt.bindString(_argIndex, (String) _item);
            _argIndex = _argIndex + 1;
        }

        // The delete runs in its own transaction, so either every listed chat is kept and the rest
        // removed, or nothing changes.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns each stored chat_id once because of DISTINCT. An empty table gives an empty list,
     * not null. No transaction is opened, since this is a single read.
     */
    @Override
    public List getChatIds() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select distinct chat_id from chatentity", 0);
        this.database.assertNotSuspendingTransaction();
        // With maybeCopy false, Room returns the cursor as it is instead of copying rows into
        // memory.
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);

        List _result;
        try {
            // The row count is only used as the starting capacity, and rows are added one by one
            // below.
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                String _item;
                // Column 0 is the only selected column, chat_id. A NULL stored there would come
                // back as a null element.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
        } finally {
            // Closing the cursor and releasing the statement happen in finally. release() hands
            // the query back to Room's shared pool, so _statement must not be touched after this
            // point.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * Returns a LiveData holding the chat with this id together with its messages, members and
     * own-channel members. It holds null when no chat row matches.
     */
    @Override
    public LiveData observeChatById(String chatId) {
        // Acquired and bound once per observe call and reused every time the callable runs again.
        // It is only released in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chatentity where chat_id = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, chatId);
        // A write to any of the four named tables invalidates this LiveData and reruns call().
        // Passing true makes Room run the callable on its transaction executor.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"MessageEntity", "ChatMemberEntity", "MyChannelChatMemberEntity", "chatentity"}, true, new Callable<ChatDetails>() {
            @Override
            public ChatDetails call() {
                // Stays null when the query returns no row, and that null is what observers
                // receive.
                ChatDetails _result = null;
                // The chat query and the three relation queries all run between beginTransaction() and endTransaction(). setTransactionSuccessful()
                // is reached only after mapping finishes. An exception from a fill, such as an
                // unparsable role, skips setTransactionSuccessful() but still reaches endTransaction().
                ChatDaoImpl.this.database.beginTransaction();

                try {
                    // With maybeCopy true, Room may copy the rows into memory and close the
                    // original cursor when they do not fit in one cursor window.
                    Cursor _cursor = androidx.room.util.DBUtil.query(ChatDaoImpl.this.database, _statement, true, null);

                    try {
                        // Column indexes are resolved by name once, before any row is read.
                        // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks
                        // a column.
                        int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
                        int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                        int _cursorIndexOfPermalink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_permalink");
                        int _cursorIndexOfPrivacy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
                        int _cursorIndexOfCursor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
                        int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
                        int _cursorIndexOfModeratorCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "moderatorCount");
                        int _cursorIndexOfAdminCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "adminCount");
                        int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
                        int _cursorIndexOfMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
                        int _cursorIndexOfLastRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastRead");
                        int _cursorIndexOfHasNextPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasNextPage");
                        int _cursorIndexOfHasPreviousPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasPreviousPage");
                        int _cursorIndexOfLastMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTime");
                        int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                        int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                        int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                        int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
                        int _cursorIndexOfPermalink1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
                        int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfAvatarUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
                        // Each map goes from chat id to the list that will hold that chat's
                        // related rows. The fill methods only append to lists that already exist
                        // here.
                        androidx.collection.ArrayMap _collectionMessages = new androidx.collection.ArrayMap();
                        androidx.collection.ArrayMap _collectionMembers = new androidx.collection.ArrayMap();
                        androidx.collection.ArrayMap _collectionMyChannels = new androidx.collection.ArrayMap();

                        // The first pass only seeds keys. If several rows carry the same chat id,
                        // they all share one list, because containsKey skips the second put.
                        while(_cursor.moveToNext()) {
                            String _tmpKey1 = _cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMessages.containsKey(_tmpKey1)) {
                                _collectionMessages.put(_tmpKey1, new ArrayList());
                            }

                            _tmpKey1 = _cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMembers.containsKey(_tmpKey1)) {
                                _collectionMembers.put(_tmpKey1, new ArrayList());
                            }

                            _tmpKey1 = _cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMyChannels.containsKey(_tmpKey1)) {
                                _collectionMyChannels.put(_tmpKey1, new ArrayList());
                            }
                        }

                        // This rewinds to before the first row so that the mapping pass starts
                        // from row 0 again after the key pass moved past the end.
                        _cursor.moveToPosition(-1);
                        // The fills must run after seeding, because a related row whose chatId has
                        // no key in the map is dropped. The three fills are independent of each
                        // other.
                        ChatDaoImpl.this.fillMessages(_collectionMessages);
                        ChatDaoImpl.this.fillChatMembers(_collectionMembers);
                        ChatDaoImpl.this.fillMyChannelMembers(_collectionMyChannels);
                        // Only the first row is turned into a result. Any further rows with the
                        // same id are seeded and filled but never returned.
                        if (_cursor.moveToFirst()) {
                            String _tmpChatId;
                            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                            String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }

                            String _tmpDescription;
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            }

                            String _tmpPermalink;
                            if (_cursor.isNull(_cursorIndexOfPermalink)) {
                                _tmpPermalink = null;
                            } else {
                                _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
                            }

                            String _tmpPrivacyRaw;
                            if (_cursor.isNull(_cursorIndexOfPrivacy)) {
                                _tmpPrivacyRaw = null;
                            } else {
                                _tmpPrivacyRaw = _cursor.getString(_cursorIndexOfPrivacy);
                            }

                            ChatViewObject.ChatPrivacy _tmpPrivacy;
                            // Privacy is converted even when the raw value is null. What comes
                            // back in that case is decided by Converters.
                            _tmpPrivacy = ChatDaoImpl.this.converters.parseViewObjectType(_tmpPrivacyRaw);
                            String _tmpCursor;
                            if (_cursor.isNull(_cursorIndexOfCursor)) {
                                _tmpCursor = null;
                            } else {
                                _tmpCursor = _cursor.getString(_cursorIndexOfCursor);
                            }

                            int _tmpMemberCount;
                            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                            int _tmpModeratorCount;
                            _tmpModeratorCount = _cursor.getInt(_cursorIndexOfModeratorCount);
                            int _tmpAdminCount;
                            _tmpAdminCount = _cursor.getInt(_cursorIndexOfAdminCount);
                            Integer _tmpUnread;
                            if (_cursor.isNull(_cursorIndexOfUnread)) {
                                _tmpUnread = null;
                            } else {
                                _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                            }

                            Boolean _tmpIsUnread;
                            if (_tmpUnread == null) {
                                _tmpIsUnread = null;
                            } else {
                                // This stays three-valued. A NULL column gives null, 0 gives
                                // false, and any other number, such as 2, gives true.
                                _tmpIsUnread = _tmpUnread != 0;
                            }

                            Integer _tmpMuted;
                            if (_cursor.isNull(_cursorIndexOfMuted)) {
                                _tmpMuted = null;
                            } else {
                                _tmpMuted = _cursor.getInt(_cursorIndexOfMuted);
                            }

                            Boolean _tmpIsMuted;
                            if (_tmpMuted == null) {
                                _tmpIsMuted = null;
                            } else {
                                // isMuted follows the same rule as isUnread. NULL stays null
                                // instead of becoming false, so "unknown" survives the round trip.
                                _tmpIsMuted = _tmpMuted != 0;
                            }

                            String _tmpLastRead;
                            if (_cursor.isNull(_cursorIndexOfLastRead)) {
                                _tmpLastRead = null;
                            } else {
                                _tmpLastRead = _cursor.getString(_cursorIndexOfLastRead);
                            }

                            boolean _tmpHasNextPage;
                            // hasNextPage is a plain boolean. A stored 1 reads as true, and any
                            // stored 0 as false.
                            _tmpHasNextPage = _cursor.getInt(_cursorIndexOfHasNextPage) != 0;
                            boolean _tmpHasPreviousPage;
                            _tmpHasPreviousPage = _cursor.getInt(_cursorIndexOfHasPreviousPage) != 0;
                            Long _tmpLastMessageTime;
                            if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
                                _tmpLastMessageTime = null;
                            } else {
                                _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
                            }

                            ImageEntity _tmpImage;
                            // An image is built when at least one of url, height or width is
                            // non-NULL. Because bindChat writes three NULLs for a missing image, a
                            // chat saved without one reads back with a null image.
                            if (!_cursor.isNull(_cursorIndexOfUrl) || !_cursor.isNull(_cursorIndexOfHeight) || !_cursor.isNull(_cursorIndexOfWidth)) {
                                String _tmpUrl;
                                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                                Integer _tmpHeight;
                                if (_cursor.isNull(_cursorIndexOfHeight)) {
                                    _tmpHeight = null;
                                } else {
                                    _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                }

                                Integer _tmpWidth;
                                if (_cursor.isNull(_cursorIndexOfWidth)) {
                                    _tmpWidth = null;
                                } else {
                                    _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                }

                                _tmpImage = new ImageEntity(_tmpUrl, _tmpHeight, _tmpWidth);
                            } else {
                                _tmpImage = null;
                            }

                            ChannelEntity _tmpActiveChannel;
                            // The active channel is rebuilt when any of its four columns is
                            // non-NULL. When bindChat stored no channel it wrote four NULLs, which
                            // gives null here.
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfPermalink1) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                String _tmpPermalink1;
                                if (_cursor.isNull(_cursorIndexOfPermalink1)) {
                                    _tmpPermalink1 = null;
                                } else {
                                    _tmpPermalink1 = _cursor.getString(_cursorIndexOfPermalink1);
                                }

                                String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }

                                String _tmpAvatarUrl;
                                if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                    _tmpAvatarUrl = null;
                                } else {
                                    _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                                }

                                _tmpActiveChannel = new ChannelEntity(_tmpId, _tmpPermalink1, _tmpName, _tmpAvatarUrl);
                            } else {
                                _tmpActiveChannel = null;
                            }

                            ChatEntity _tmpChat;
                            // The constructor's argument order is not the column order: the image
                            // and the active channel come between privacy and cursor.
                            _tmpChat = new ChatEntity(_tmpChatId, _tmpTitle, _tmpDescription, _tmpPermalink, _tmpPrivacy, _tmpImage, _tmpCursor, _tmpActiveChannel, _tmpMemberCount, _tmpModeratorCount, _tmpAdminCount, _tmpIsUnread, _tmpIsMuted, _tmpLastRead, _tmpHasNextPage, _tmpHasPreviousPage, _tmpLastMessageTime);
                            // The lists are fetched by this row's chat id. Since the key pass
                            // seeded every id in the cursor, each lookup finds a list, which is
                            // empty when the chat has no related rows.
                            List<MessageEntity> _tmpMessagesCollection = (ArrayList) _collectionMessages.get(_cursor.getString(_cursorIndexOfChatId));
                            List<ChannelMember> _tmpMembersCollection = (ArrayList) _collectionMembers.get(_cursor.getString(_cursorIndexOfChatId));
                            List<MyChannelChatMemberEntity> _tmpMyChannelsCollection = (ArrayList) _collectionMyChannels.get(_cursor.getString(_cursorIndexOfChatId));
                            _result = new ChatDetails();
                            _result.chat = _tmpChat;
                            _result.setMessages(_tmpMessagesCollection);
                            _result.setMembers(_tmpMembersCollection);
                            _result.setMyChannels(_tmpMyChannelsCollection);
                        } else {
                            _result = null;
                        }

                        // The transaction is marked successful even when no chat matched, so a
                        // null result is a normal outcome and not a rollback.
                        ChatDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                }

                return _result;
            }

            @Override
            public void finalize() {
                // The statement is returned to Room's pool only when this callable is finalized,
                // because call() reuses it on every rerun.
                _statement.release();
            }
        });
    }

    /**
     * Works like observeChatById but matches on chat_permalink. The query has no ORDER BY, so if
     * several chats share a permalink, SQLite decides which one is the first row and becomes the
     * result.
     */
    @Override
    public LiveData observeChatByPermalink(String permalink) {
        // The permalink is bound once here. Every rerun of call() reuses this binding, so the
        // LiveData always tracks the same permalink.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chatentity where chat_permalink = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, permalink);
        // Lists the same four tables as observeChatById, so a new message or member for any chat
        // triggers a rerun, even one for a different chat.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"MessageEntity", "ChatMemberEntity", "MyChannelChatMemberEntity", "chatentity"}, true, new Callable<ChatDetails>() {
            @Override
            public ChatDetails call() {
                ChatDetails _result = null;
                // begin, query, fill and mapping all sit inside one transaction, so the chat row
                // and its relations come from the same database state.
                ChatDaoImpl.this.database.beginTransaction();

                try {
                    // The third argument, true, lets Room copy an oversized result into memory
                    // before it is read.
                    Cursor _cursor = androidx.room.util.DBUtil.query(ChatDaoImpl.this.database, _statement, true, null);

                    try {
                        int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
                        int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                        int _cursorIndexOfPermalink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_permalink");
                        int _cursorIndexOfPrivacy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
                        int _cursorIndexOfCursor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
                        int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
                        int _cursorIndexOfModeratorCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "moderatorCount");
                        int _cursorIndexOfAdminCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "adminCount");
                        int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
                        int _cursorIndexOfMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
                        int _cursorIndexOfLastRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastRead");
                        int _cursorIndexOfHasNextPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasNextPage");
                        int _cursorIndexOfHasPreviousPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasPreviousPage");
                        int _cursorIndexOfLastMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTime");
                        int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                        int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                        int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                        int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
                        int _cursorIndexOfPermalink1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
                        int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfAvatarUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
                        androidx.collection.ArrayMap _collectionMessages = new androidx.collection.ArrayMap();
                        androidx.collection.ArrayMap _collectionMembers = new androidx.collection.ArrayMap();
                        androidx.collection.ArrayMap _collectionMyChannels = new androidx.collection.ArrayMap();

                        // Every chat id returned by the permalink query gets an empty list in all
                        // three maps before any relation is loaded.
                        while(_cursor.moveToNext()) {
                            String _tmpKey1 = _cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMessages.containsKey(_tmpKey1)) {
                                _collectionMessages.put(_tmpKey1, new ArrayList());
                            }

                            _tmpKey1 = _cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMembers.containsKey(_tmpKey1)) {
                                _collectionMembers.put(_tmpKey1, new ArrayList());
                            }

                            _tmpKey1 = _cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMyChannels.containsKey(_tmpKey1)) {
                                _collectionMyChannels.put(_tmpKey1, new ArrayList());
                            }
                        }

                        // After the rewind, moveToFirst below can read the first matching chat
                        // again.
                        _cursor.moveToPosition(-1);
                        // fillMessages runs a single IN query over the seeded ids, or chunked
                        // queries when there are more than 999.
                        ChatDaoImpl.this.fillMessages(_collectionMessages);
                        ChatDaoImpl.this.fillChatMembers(_collectionMembers);
                        ChatDaoImpl.this.fillMyChannelMembers(_collectionMyChannels);
                        // If the cursor is empty, the result becomes null and no object is built.
                        if (_cursor.moveToFirst()) {
                            String _tmpChatId;
                            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                            String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }

                            String _tmpDescription;
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            }

                            String _tmpPermalink;
                            if (_cursor.isNull(_cursorIndexOfPermalink)) {
                                _tmpPermalink = null;
                            } else {
                                _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
                            }

                            String _tmpPrivacyRaw;
                            if (_cursor.isNull(_cursorIndexOfPrivacy)) {
                                _tmpPrivacyRaw = null;
                            } else {
                                _tmpPrivacyRaw = _cursor.getString(_cursorIndexOfPrivacy);
                            }

                            ChatViewObject.ChatPrivacy _tmpPrivacy;
                            // This is the same privacy conversion that bindChat reverses with
                            // viewObjectTypeToString on write.
                            _tmpPrivacy = ChatDaoImpl.this.converters.parseViewObjectType(_tmpPrivacyRaw);
                            String _tmpCursor;
                            if (_cursor.isNull(_cursorIndexOfCursor)) {
                                _tmpCursor = null;
                            } else {
                                _tmpCursor = _cursor.getString(_cursorIndexOfCursor);
                            }

                            int _tmpMemberCount;
                            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                            int _tmpModeratorCount;
                            _tmpModeratorCount = _cursor.getInt(_cursorIndexOfModeratorCount);
                            int _tmpAdminCount;
                            _tmpAdminCount = _cursor.getInt(_cursorIndexOfAdminCount);
                            Integer _tmpUnread;
                            if (_cursor.isNull(_cursorIndexOfUnread)) {
                                _tmpUnread = null;
                            } else {
                                _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                            }

                            Boolean _tmpIsUnread;
                            // A NULL isUnread maps to null, not false. Callers therefore need to
                            // handle three states.
                            if (_tmpUnread == null) {
                                _tmpIsUnread = null;
                            } else {
                                _tmpIsUnread = _tmpUnread != 0;
                            }

                            Integer _tmpMuted;
                            if (_cursor.isNull(_cursorIndexOfMuted)) {
                                _tmpMuted = null;
                            } else {
                                _tmpMuted = _cursor.getInt(_cursorIndexOfMuted);
                            }

                            Boolean _tmpIsMuted;
                            if (_tmpMuted == null) {
                                _tmpIsMuted = null;
                            } else {
                                _tmpIsMuted = _tmpMuted != 0;
                            }

                            String _tmpLastRead;
                            if (_cursor.isNull(_cursorIndexOfLastRead)) {
                                _tmpLastRead = null;
                            } else {
                                _tmpLastRead = _cursor.getString(_cursorIndexOfLastRead);
                            }

                            boolean _tmpHasNextPage;
                            _tmpHasNextPage = _cursor.getInt(_cursorIndexOfHasNextPage) != 0;
                            boolean _tmpHasPreviousPage;
                            _tmpHasPreviousPage = _cursor.getInt(_cursorIndexOfHasPreviousPage) != 0;
                            Long _tmpLastMessageTime;
                            if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
                                _tmpLastMessageTime = null;
                            } else {
                                _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
                            }

                            ImageEntity _tmpImage;
                            // This checks the image columns the same way as the id lookup: a
                            // single non-NULL value among url, height and width is enough to
                            // create an ImageEntity.
                            if (!_cursor.isNull(_cursorIndexOfUrl) || !_cursor.isNull(_cursorIndexOfHeight) || !_cursor.isNull(_cursorIndexOfWidth)) {
                                String _tmpUrl;
                                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                                Integer _tmpHeight;
                                if (_cursor.isNull(_cursorIndexOfHeight)) {
                                    _tmpHeight = null;
                                } else {
                                    _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                }

                                Integer _tmpWidth;
                                if (_cursor.isNull(_cursorIndexOfWidth)) {
                                    _tmpWidth = null;
                                } else {
                                    _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                }

                                _tmpImage = new ImageEntity(_tmpUrl, _tmpHeight, _tmpWidth);
                            } else {
                                _tmpImage = null;
                            }

                            ChannelEntity _tmpActiveChannel;
                            // Here any one of channel_id, permalink, name or avatarUrl being
                            // non-NULL produces a ChannelEntity.
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfPermalink1) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                String _tmpPermalink1;
                                if (_cursor.isNull(_cursorIndexOfPermalink1)) {
                                    _tmpPermalink1 = null;
                                } else {
                                    _tmpPermalink1 = _cursor.getString(_cursorIndexOfPermalink1);
                                }

                                String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }

                                String _tmpAvatarUrl;
                                if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                    _tmpAvatarUrl = null;
                                } else {
                                    _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                                }

                                _tmpActiveChannel = new ChannelEntity(_tmpId, _tmpPermalink1, _tmpName, _tmpAvatarUrl);
                            } else {
                                _tmpActiveChannel = null;
                            }

                            ChatEntity _tmpChat;
                            // The nested image and channel objects go in as the sixth and eighth
                            // arguments, matching the ChatEntity constructor used everywhere in
                            // this class.
                            _tmpChat = new ChatEntity(_tmpChatId, _tmpTitle, _tmpDescription, _tmpPermalink, _tmpPrivacy, _tmpImage, _tmpCursor, _tmpActiveChannel, _tmpMemberCount, _tmpModeratorCount, _tmpAdminCount, _tmpIsUnread, _tmpIsMuted, _tmpLastRead, _tmpHasNextPage, _tmpHasPreviousPage, _tmpLastMessageTime);
                            // Every id in the cursor was seeded before the fills ran, so this
                            // lookup returns a list, possibly empty, rather than null.
                            List<MessageEntity> _tmpMessagesCollection = (ArrayList) _collectionMessages.get(_cursor.getString(_cursorIndexOfChatId));
                            List<ChannelMember> _tmpMembersCollection = (ArrayList) _collectionMembers.get(_cursor.getString(_cursorIndexOfChatId));
                            List<MyChannelChatMemberEntity> _tmpMyChannelsCollection = (ArrayList) _collectionMyChannels.get(_cursor.getString(_cursorIndexOfChatId));
                            _result = new ChatDetails();
                            _result.chat = _tmpChat;
                            _result.setMessages(_tmpMessagesCollection);
                            _result.setMembers(_tmpMembersCollection);
                            _result.setMyChannels(_tmpMyChannelsCollection);
                        } else {
                            _result = null;
                        }

                        // Reached only after mapping succeeds. An exception in the fills skips it,
                        // and endTransaction then rolls back.
                        ChatDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    ChatDaoImpl.this.database.endTransaction();
                }

                return _result;
            }

            @Override
            public void finalize() {
                // Releasing here instead of after each call lets every invalidation rerun reuse
                // the bound query.
                _statement.release();
            }
        });
    }

    /**
     * Returns just the ChatEntity, without messages or members, or null when no chat has this id.
     * The relation fill methods are not called.
     */
    @Override
    public ChatEntity findChat(String chatId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chatentity where chat_id = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, chatId);
        this.database.assertNotSuspendingTransaction();
        ChatEntity _result = null;
        this.database.beginTransaction();

        try {
            // With maybeCopy false, the raw cursor is read directly because at most the first row
            // is used.
            Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);

            try {
                int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
                int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                int _cursorIndexOfPermalink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_permalink");
                int _cursorIndexOfPrivacy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
                int _cursorIndexOfCursor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
                int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
                int _cursorIndexOfModeratorCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "moderatorCount");
                int _cursorIndexOfAdminCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "adminCount");
                int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
                int _cursorIndexOfMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
                int _cursorIndexOfLastRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastRead");
                int _cursorIndexOfHasNextPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasNextPage");
                int _cursorIndexOfHasPreviousPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasPreviousPage");
                int _cursorIndexOfLastMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTime");
                int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
                int _cursorIndexOfPermalink1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
                int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                int _cursorIndexOfAvatarUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
                // Only the first row is mapped. When no row exists, _result keeps its initial
                // null.
                if (_cursor.moveToFirst()) {
                    String _tmpChatId;
                    _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                    String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }

                    String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }

                    String _tmpPermalink;
                    if (_cursor.isNull(_cursorIndexOfPermalink)) {
                        _tmpPermalink = null;
                    } else {
                        _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
                    }

                    String _tmpPrivacyRaw;
                    if (_cursor.isNull(_cursorIndexOfPrivacy)) {
                        _tmpPrivacyRaw = null;
                    } else {
                        _tmpPrivacyRaw = _cursor.getString(_cursorIndexOfPrivacy);
                    }

                    ChatViewObject.ChatPrivacy _tmpPrivacy;
                    // Here converters is reached through this directly, since this code is not
                    // inside an anonymous class as the observers are.
                    _tmpPrivacy = this.converters.parseViewObjectType(_tmpPrivacyRaw);
                    String _tmpCursor;
                    if (_cursor.isNull(_cursorIndexOfCursor)) {
                        _tmpCursor = null;
                    } else {
                        _tmpCursor = _cursor.getString(_cursorIndexOfCursor);
                    }

                    int _tmpMemberCount;
                    _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                    int _tmpModeratorCount;
                    _tmpModeratorCount = _cursor.getInt(_cursorIndexOfModeratorCount);
                    int _tmpAdminCount;
                    _tmpAdminCount = _cursor.getInt(_cursorIndexOfAdminCount);
                    Integer _tmpUnread;
                    if (_cursor.isNull(_cursorIndexOfUnread)) {
                        _tmpUnread = null;
                    } else {
                        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                    }

                    Boolean _tmpIsUnread;
                    if (_tmpUnread == null) {
                        _tmpIsUnread = null;
                    } else {
                        // As in the observers, a NULL isUnread stays null instead of becoming
                        // false.
                        _tmpIsUnread = _tmpUnread != 0;
                    }

                    Integer _tmpMuted;
                    if (_cursor.isNull(_cursorIndexOfMuted)) {
                        _tmpMuted = null;
                    } else {
                        _tmpMuted = _cursor.getInt(_cursorIndexOfMuted);
                    }

                    Boolean _tmpIsMuted;
                    if (_tmpMuted == null) {
                        _tmpIsMuted = null;
                    } else {
                        _tmpIsMuted = _tmpMuted != 0;
                    }

                    String _tmpLastRead;
                    if (_cursor.isNull(_cursorIndexOfLastRead)) {
                        _tmpLastRead = null;
                    } else {
                        _tmpLastRead = _cursor.getString(_cursorIndexOfLastRead);
                    }

                    boolean _tmpHasNextPage;
                    _tmpHasNextPage = _cursor.getInt(_cursorIndexOfHasNextPage) != 0;
                    boolean _tmpHasPreviousPage;
                    _tmpHasPreviousPage = _cursor.getInt(_cursorIndexOfHasPreviousPage) != 0;
                    Long _tmpLastMessageTime;
                    if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
                        _tmpLastMessageTime = null;
                    } else {
                        _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
                    }

                    ImageEntity _tmpImage;
                    // Holds the same image rule as the observers: the three image columns all
                    // being NULL is the only case that gives a null image.
                    if (!_cursor.isNull(_cursorIndexOfUrl) || !_cursor.isNull(_cursorIndexOfHeight) || !_cursor.isNull(_cursorIndexOfWidth)) {
                        String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        Integer _tmpHeight;
                        if (_cursor.isNull(_cursorIndexOfHeight)) {
                            _tmpHeight = null;
                        } else {
                            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        }

                        Integer _tmpWidth;
                        if (_cursor.isNull(_cursorIndexOfWidth)) {
                            _tmpWidth = null;
                        } else {
                            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        }

                        _tmpImage = new ImageEntity(_tmpUrl, _tmpHeight, _tmpWidth);
                    } else {
                        _tmpImage = null;
                    }

                    ChannelEntity _tmpActiveChannel;
                    // The active channel is null only when all four channel columns are NULL.
                    if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfPermalink1) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                        String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpPermalink1;
                        if (_cursor.isNull(_cursorIndexOfPermalink1)) {
                            _tmpPermalink1 = null;
                        } else {
                            _tmpPermalink1 = _cursor.getString(_cursorIndexOfPermalink1);
                        }

                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        String _tmpAvatarUrl;
                        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
                            _tmpAvatarUrl = null;
                        } else {
                            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                        }

                        _tmpActiveChannel = new ChannelEntity(_tmpId, _tmpPermalink1, _tmpName, _tmpAvatarUrl);
                    } else {
                        _tmpActiveChannel = null;
                    }

                    // Only a found row replaces the null result. The method builds no ChatDetails
                    // and loads no relations.
                    _result = new ChatEntity(_tmpChatId, _tmpTitle, _tmpDescription, _tmpPermalink, _tmpPrivacy, _tmpImage, _tmpCursor, _tmpActiveChannel, _tmpMemberCount, _tmpModeratorCount, _tmpAdminCount, _tmpIsUnread, _tmpIsMuted, _tmpLastRead, _tmpHasNextPage, _tmpHasPreviousPage, _tmpLastMessageTime);
                }

                // The read-only transaction is committed normally, and a missing chat still counts
                // as success.
                this.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
                // The statement is released in the inner finally, before endTransaction, so it
                // goes back to the pool even if closing the transaction throws.
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }

        return _result;
    }

    /**
     * All members go through one beginTransaction() and endTransaction() pair. A member that conflicts with a stored one
     * replaces it.
     */
    @Override
    public void insertMembers(ChannelMember... members) {
        // Called before the transaction begins, so a misuse from a suspending transaction fails
        // before any write.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Each member is bound through bindMember in turn. An exception on any one member
            // stops the loop, and the transaction rolls back all rows written so far.
            this.memberInsertAdapter.insert(members);
            // Only reached when every member is written. Without it, endTransaction would discard
            // the whole batch.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Updates each chat whose chat_id already exists. A chat that is not stored matches no row and
     * is silently skipped, not inserted.
     */
    @Override
    public void updateChats(ChatEntity... chats) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // handleMultiple runs the UPDATE once per chat. The total number of changed rows it
            // returns is dropped here.
            this.chatUpdateAdapter.handleMultiple(chats);
            // UPDATE OR ABORT fails the statement on a constraint violation. In that case this
            // line is skipped and every update in the batch rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * The superclass body runs inside this class's beginTransaction() and endTransaction() bracket, so all of its writes fall
     * within one pair. setTransactionSuccessful() is reached only if the call returns normally, and endTransaction() runs either way.
     */
    @Override
    public void replaceAll(ChatEntity[] chats, ChannelMember[] members, MessageEntity[] messages, MyChannelChatMemberEntity[] myChannelMembers) {
        // Opens the outer transaction before delegating, so all writes made during the call below
        // happen inside it.
        this.database.beginTransaction();

        try {
            // Under Android's nested-transaction rules, a transaction begun inside this call joins
            // this outer one. If any inner transaction ends without being marked successful, the
            // whole outer transaction rolls back.
            super.replaceAll(chats, members, messages, myChannelMembers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Writes every message in one transaction. A message that clashes with a stored key replaces
     * the old row instead of failing.
     */
    @Override
    public void insertMessages(MessageEntity... messages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Each message passes through bindMessage. An exception on any message, such as one
            // with no channel, rolls back the entire batch.
            this.messageInsertAdapter.insert(messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Writes own-channel memberships in one transaction, replacing any clashing row in
     * MyChannelChatMemberEntity.
     */
    @Override
    public void insertMyChannels(MyChannelChatMemberEntity... myChannels) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Rows are bound by bindMyChannelMember, which requires a non-null channel on each
            // entity.
            this.myChannelMemberInsertAdapter.insert(myChannels);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Chats ordered by lastMessageTime, newest first. SQLite sorts NULL below every number, so
     * chats with no lastMessageTime come last. convertRows() maps only the rows of the cursor it receives,
     * and the fills fetch relations only for those chat ids.
     */
    @Override
    public androidx.paging.DataSource.Factory observeAllChats() {
        // The statement has no arguments. It is acquired once and shared by every DataSource this
        // factory creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chatentity ORDER BY lastMessageTime DESC ", 0);
        // Paging asks the factory for a fresh DataSource each time the previous one is invalidated
        // by a write to a watched table.
        return new androidx.paging.DataSource.Factory() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource create() {
                // LimitOffsetDataSource counts the rows of this query and loads pages by adding
                // LIMIT and OFFSET to it. The first true runs each page load in a transaction, the
                // second registers the invalidation observer at once, and the table names list
                // what it watches.
                return new androidx.room.paging.LimitOffsetDataSource(ChatDaoImpl.this.database, _statement, true, true, "MessageEntity", "ChatMemberEntity", "MyChannelChatMemberEntity", "chatentity") {
                    @Override
                    protected List convertRows(Cursor cursor) {
                        // The page cursor has the same columns as SELECT *, so the same names
                        // resolve here as in the single-chat readers.
                        int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
                        int _cursorIndexOfPermalink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chat_permalink");
                        int _cursorIndexOfPrivacy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "privacy");
                        int _cursorIndexOfCursor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
                        int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberCount");
                        int _cursorIndexOfModeratorCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "moderatorCount");
                        int _cursorIndexOfAdminCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "adminCount");
                        int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
                        int _cursorIndexOfMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isMuted");
                        int _cursorIndexOfLastRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastRead");
                        int _cursorIndexOfHasNextPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "hasNextPage");
                        int _cursorIndexOfHasPreviousPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "hasPreviousPage");
                        int _cursorIndexOfLastMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastMessageTime");
                        int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                        int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "height");
                        int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "width");
                        int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
                        int _cursorIndexOfPermalink1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "permalink");
                        int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int _cursorIndexOfAvatarUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
                        // The maps are local to this page, so relations are fetched for the ids on
                        // the current page only. For example, a page of 20 chats seeds 20 keys.
                        androidx.collection.ArrayMap _collectionMessages = new androidx.collection.ArrayMap();
                        androidx.collection.ArrayMap _collectionMembers = new androidx.collection.ArrayMap();
                        androidx.collection.ArrayMap _collectionMyChannels = new androidx.collection.ArrayMap();

                        // The first pass over the page's rows collects its chat ids. Duplicate ids
                        // reuse the list created for their first occurrence.
                        while(cursor.moveToNext()) {
                            String _tmpKey1 = cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMessages.containsKey(_tmpKey1)) {
                                _collectionMessages.put(_tmpKey1, new ArrayList());
                            }

                            _tmpKey1 = cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMembers.containsKey(_tmpKey1)) {
                                _collectionMembers.put(_tmpKey1, new ArrayList());
                            }

                            _tmpKey1 = cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMyChannels.containsKey(_tmpKey1)) {
                                _collectionMyChannels.put(_tmpKey1, new ArrayList());
                            }
                        }

                        // Unlike the single-chat readers, this rewind is required, because the
                        // mapping loop below uses moveToNext and would otherwise start past the
                        // last row.
                        cursor.moveToPosition(-1);
                        // Each fill issues a query with one placeholder per seeded id, up to 999
                        // per query.
                        ChatDaoImpl.this.fillMessages(_collectionMessages);
                        ChatDaoImpl.this.fillChatMembers(_collectionMembers);
                        ChatDaoImpl.this.fillMyChannelMembers(_collectionMyChannels);
                        // Sized to the page's row count, since exactly one ChatDetails is added
                        // per row.
                        List<ChatDetails> _result = new ArrayList(cursor.getCount());

                        // The second pass maps every row of the page, in the ORDER BY
                        // lastMessageTime DESC order of the query.
                        while(cursor.moveToNext()) {
                            ChatDetails _item;
                            String _tmpChatId;
                            _tmpChatId = cursor.getString(_cursorIndexOfChatId);
                            String _tmpTitle;
                            if (cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            }

                            String _tmpDescription;
                            if (cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            }

                            String _tmpPermalink;
                            if (cursor.isNull(_cursorIndexOfPermalink)) {
                                _tmpPermalink = null;
                            } else {
                                _tmpPermalink = cursor.getString(_cursorIndexOfPermalink);
                            }

                            String _tmpPrivacyRaw;
                            if (cursor.isNull(_cursorIndexOfPrivacy)) {
                                _tmpPrivacyRaw = null;
                            } else {
                                _tmpPrivacyRaw = cursor.getString(_cursorIndexOfPrivacy);
                            }

                            ChatViewObject.ChatPrivacy _tmpPrivacy;
                            // Privacy goes through the shared converter on every row, so a stored
                            // value the converter cannot parse affects every page that contains
                            // it.
                            _tmpPrivacy = ChatDaoImpl.this.converters.parseViewObjectType(_tmpPrivacyRaw);
                            String _tmpCursor;
                            if (cursor.isNull(_cursorIndexOfCursor)) {
                                _tmpCursor = null;
                            } else {
                                _tmpCursor = cursor.getString(_cursorIndexOfCursor);
                            }

                            int _tmpMemberCount;
                            _tmpMemberCount = cursor.getInt(_cursorIndexOfMemberCount);
                            int _tmpModeratorCount;
                            _tmpModeratorCount = cursor.getInt(_cursorIndexOfModeratorCount);
                            int _tmpAdminCount;
                            _tmpAdminCount = cursor.getInt(_cursorIndexOfAdminCount);
                            Integer _tmpUnread;
                            if (cursor.isNull(_cursorIndexOfUnread)) {
                                _tmpUnread = null;
                            } else {
                                _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
                            }

                            Boolean _tmpIsUnread;
                            if (_tmpUnread == null) {
                                _tmpIsUnread = null;
                            } else {
                                // A stored isUnread of 0 becomes false, 1 becomes true, and NULL
                                // stays null.
                                _tmpIsUnread = _tmpUnread != 0;
                            }

                            Integer _tmpMuted;
                            if (cursor.isNull(_cursorIndexOfMuted)) {
                                _tmpMuted = null;
                            } else {
                                _tmpMuted = cursor.getInt(_cursorIndexOfMuted);
                            }

                            Boolean _tmpIsMuted;
                            if (_tmpMuted == null) {
                                _tmpIsMuted = null;
                            } else {
                                _tmpIsMuted = _tmpMuted != 0;
                            }

                            String _tmpLastRead;
                            if (cursor.isNull(_cursorIndexOfLastRead)) {
                                _tmpLastRead = null;
                            } else {
                                _tmpLastRead = cursor.getString(_cursorIndexOfLastRead);
                            }

                            boolean _tmpHasNextPage;
                            _tmpHasNextPage = cursor.getInt(_cursorIndexOfHasNextPage) != 0;
                            boolean _tmpHasPreviousPage;
                            _tmpHasPreviousPage = cursor.getInt(_cursorIndexOfHasPreviousPage) != 0;
                            Long _tmpLastMessageTime;
                            if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                                _tmpLastMessageTime = null;
                            } else {
                                _tmpLastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
                            }

                            ImageEntity _tmpImage;
                            // The image is rebuilt only when at least one of its three columns
                            // holds a value.
                            if (!cursor.isNull(_cursorIndexOfUrl) || !cursor.isNull(_cursorIndexOfHeight) || !cursor.isNull(_cursorIndexOfWidth)) {
                                String _tmpUrl;
                                _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                                Integer _tmpHeight;
                                if (cursor.isNull(_cursorIndexOfHeight)) {
                                    _tmpHeight = null;
                                } else {
                                    _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                                }

                                Integer _tmpWidth;
                                if (cursor.isNull(_cursorIndexOfWidth)) {
                                    _tmpWidth = null;
                                } else {
                                    _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                                }

                                _tmpImage = new ImageEntity(_tmpUrl, _tmpHeight, _tmpWidth);
                            } else {
                                _tmpImage = null;
                            }

                            ChannelEntity _tmpActiveChannel;
                            // A row whose four channel columns are all NULL gets a null active
                            // channel.
                            if (!cursor.isNull(_cursorIndexOfId) || !cursor.isNull(_cursorIndexOfPermalink1) || !cursor.isNull(_cursorIndexOfName) || !cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                String _tmpId;
                                _tmpId = cursor.getString(_cursorIndexOfId);
                                String _tmpPermalink1;
                                if (cursor.isNull(_cursorIndexOfPermalink1)) {
                                    _tmpPermalink1 = null;
                                } else {
                                    _tmpPermalink1 = cursor.getString(_cursorIndexOfPermalink1);
                                }

                                String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }

                                String _tmpAvatarUrl;
                                if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                    _tmpAvatarUrl = null;
                                } else {
                                    _tmpAvatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
                                }

                                _tmpActiveChannel = new ChannelEntity(_tmpId, _tmpPermalink1, _tmpName, _tmpAvatarUrl);
                            } else {
                                _tmpActiveChannel = null;
                            }

                            ChatEntity _tmpChat;
                            // The per-row mapping ends in the same ChatEntity constructor call as
                            // the single-chat readers, so a change to its parameters must be made
                            // in every reader.
                            _tmpChat = new ChatEntity(_tmpChatId, _tmpTitle, _tmpDescription, _tmpPermalink, _tmpPrivacy, _tmpImage, _tmpCursor, _tmpActiveChannel, _tmpMemberCount, _tmpModeratorCount, _tmpAdminCount, _tmpIsUnread, _tmpIsMuted, _tmpLastRead, _tmpHasNextPage, _tmpHasPreviousPage, _tmpLastMessageTime);
                            // This lookup by the row's chat id never misses, because the first
                            // pass seeded every id on the page.
                            List<MessageEntity> _tmpMessagesCollection = (ArrayList) _collectionMessages.get(cursor.getString(_cursorIndexOfChatId));
                            List<ChannelMember> _tmpMembersCollection = (ArrayList) _collectionMembers.get(cursor.getString(_cursorIndexOfChatId));
                            List<MyChannelChatMemberEntity> _tmpMyChannelsCollection = (ArrayList) _collectionMyChannels.get(cursor.getString(_cursorIndexOfChatId));
                            _item = new ChatDetails();
                            _item.chat = _tmpChat;
                            _item.setMessages(_tmpMessagesCollection);
                            _item.setMembers(_tmpMembersCollection);
                            _item.setMyChannels(_tmpMyChannelsCollection);
                            // The page list keeps cursor order, so it stays sorted newest first by
                            // lastMessageTime.
                            _result.add(_item);
                        }

                        // The list goes back to LimitOffsetDataSource, which delivers it to the
                        // paging library as one page.
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages chats whose title matches a LIKE pattern, newest lastMessageTime first. The argument
     * is used as the pattern itself, so callers supply the wildcards. For example, "%dev%" matches
     * the title "Dev team" because SQLite's LIKE ignores ASCII case by default.
     */
    @Override
    public androidx.paging.DataSource.Factory observeChatsFor(String title) {
        // Chats with a NULL title never match, since NULL LIKE anything is not true.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chatentity WHERE title LIKE ? ORDER BY lastMessageTime DESC ", 1);
        int _argIndex = 1;
        // Bound once when the factory is created. Every DataSource it produces searches for this
        // same title.
        _statement.bindString(_argIndex, title);
        return new androidx.paging.DataSource.Factory() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource create() {
                // Watches the same four tables as observeAllChats, so a new message anywhere
                // invalidates the search results too.
                return new androidx.room.paging.LimitOffsetDataSource(ChatDaoImpl.this.database, _statement, true, true, "MessageEntity", "ChatMemberEntity", "MyChannelChatMemberEntity", "chatentity") {
                    @Override
                    protected List convertRows(Cursor cursor) {
                        int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
                        int _cursorIndexOfPermalink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chat_permalink");
                        int _cursorIndexOfPrivacy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "privacy");
                        int _cursorIndexOfCursor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
                        int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberCount");
                        int _cursorIndexOfModeratorCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "moderatorCount");
                        int _cursorIndexOfAdminCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "adminCount");
                        int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
                        int _cursorIndexOfMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isMuted");
                        int _cursorIndexOfLastRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastRead");
                        int _cursorIndexOfHasNextPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "hasNextPage");
                        int _cursorIndexOfHasPreviousPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "hasPreviousPage");
                        int _cursorIndexOfLastMessageTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastMessageTime");
                        int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                        int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "height");
                        int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "width");
                        int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
                        int _cursorIndexOfPermalink1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "permalink");
                        int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int _cursorIndexOfAvatarUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
                        androidx.collection.ArrayMap _collectionMessages = new androidx.collection.ArrayMap();
                        androidx.collection.ArrayMap _collectionMembers = new androidx.collection.ArrayMap();
                        androidx.collection.ArrayMap _collectionMyChannels = new androidx.collection.ArrayMap();

                        // Only the ids of chats on this search page are seeded, so relation
                        // queries stay limited to matching chats.
                        while(cursor.moveToNext()) {
                            String _tmpKey1 = cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMessages.containsKey(_tmpKey1)) {
                                _collectionMessages.put(_tmpKey1, new ArrayList());
                            }

                            _tmpKey1 = cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMembers.containsKey(_tmpKey1)) {
                                _collectionMembers.put(_tmpKey1, new ArrayList());
                            }

                            _tmpKey1 = cursor.getString(_cursorIndexOfChatId);
                            if (!_collectionMyChannels.containsKey(_tmpKey1)) {
                                _collectionMyChannels.put(_tmpKey1, new ArrayList());
                            }
                        }

                        // The rewind here matters for the same reason as in observeAllChats: the
                        // mapping loop below starts with moveToNext.
                        cursor.moveToPosition(-1);
                        ChatDaoImpl.this.fillMessages(_collectionMessages);
                        ChatDaoImpl.this.fillChatMembers(_collectionMembers);
                        ChatDaoImpl.this.fillMyChannelMembers(_collectionMyChannels);
                        // One entry per row of the page, so the list length equals
                        // cursor.getCount().
                        List<ChatDetails> _result = new ArrayList(cursor.getCount());

                        // Rows are mapped in the order SQLite returned them, which is the
                        // lastMessageTime DESC order of the search query.
                        while(cursor.moveToNext()) {
                            ChatDetails _item;
                            String _tmpChatId;
                            _tmpChatId = cursor.getString(_cursorIndexOfChatId);
                            String _tmpTitle;
                            if (cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            }

                            String _tmpDescription;
                            if (cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            }

                            String _tmpPermalink;
                            if (cursor.isNull(_cursorIndexOfPermalink)) {
                                _tmpPermalink = null;
                            } else {
                                _tmpPermalink = cursor.getString(_cursorIndexOfPermalink);
                            }

                            String _tmpPrivacyRaw;
                            if (cursor.isNull(_cursorIndexOfPrivacy)) {
                                _tmpPrivacyRaw = null;
                            } else {
                                _tmpPrivacyRaw = cursor.getString(_cursorIndexOfPrivacy);
                            }

                            ChatViewObject.ChatPrivacy _tmpPrivacy;
                            _tmpPrivacy = ChatDaoImpl.this.converters.parseViewObjectType(_tmpPrivacyRaw);
                            String _tmpCursor;
                            if (cursor.isNull(_cursorIndexOfCursor)) {
                                _tmpCursor = null;
                            } else {
                                _tmpCursor = cursor.getString(_cursorIndexOfCursor);
                            }

                            int _tmpMemberCount;
                            _tmpMemberCount = cursor.getInt(_cursorIndexOfMemberCount);
                            int _tmpModeratorCount;
                            _tmpModeratorCount = cursor.getInt(_cursorIndexOfModeratorCount);
                            int _tmpAdminCount;
                            _tmpAdminCount = cursor.getInt(_cursorIndexOfAdminCount);
                            Integer _tmpUnread;
                            if (cursor.isNull(_cursorIndexOfUnread)) {
                                _tmpUnread = null;
                            } else {
                                _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
                            }

                            Boolean _tmpIsUnread;
                            if (_tmpUnread == null) {
                                _tmpIsUnread = null;
                            } else {
                                _tmpIsUnread = _tmpUnread != 0;
                            }

                            Integer _tmpMuted;
                            if (cursor.isNull(_cursorIndexOfMuted)) {
                                _tmpMuted = null;
                            } else {
                                _tmpMuted = cursor.getInt(_cursorIndexOfMuted);
                            }

                            Boolean _tmpIsMuted;
                            if (_tmpMuted == null) {
                                _tmpIsMuted = null;
                            } else {
                                _tmpIsMuted = _tmpMuted != 0;
                            }

                            String _tmpLastRead;
                            if (cursor.isNull(_cursorIndexOfLastRead)) {
                                _tmpLastRead = null;
                            } else {
                                _tmpLastRead = cursor.getString(_cursorIndexOfLastRead);
                            }

                            boolean _tmpHasNextPage;
                            _tmpHasNextPage = cursor.getInt(_cursorIndexOfHasNextPage) != 0;
                            boolean _tmpHasPreviousPage;
                            _tmpHasPreviousPage = cursor.getInt(_cursorIndexOfHasPreviousPage) != 0;
                            Long _tmpLastMessageTime;
                            if (cursor.isNull(_cursorIndexOfLastMessageTime)) {
                                _tmpLastMessageTime = null;
                            } else {
                                _tmpLastMessageTime = cursor.getLong(_cursorIndexOfLastMessageTime);
                            }

                            ImageEntity _tmpImage;
                            if (!cursor.isNull(_cursorIndexOfUrl) || !cursor.isNull(_cursorIndexOfHeight) || !cursor.isNull(_cursorIndexOfWidth)) {
                                String _tmpUrl;
                                _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                                Integer _tmpHeight;
                                if (cursor.isNull(_cursorIndexOfHeight)) {
                                    _tmpHeight = null;
                                } else {
                                    _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                                }

                                Integer _tmpWidth;
                                if (cursor.isNull(_cursorIndexOfWidth)) {
                                    _tmpWidth = null;
                                } else {
                                    _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                                }

                                _tmpImage = new ImageEntity(_tmpUrl, _tmpHeight, _tmpWidth);
                            } else {
                                _tmpImage = null;
                            }

                            ChannelEntity _tmpActiveChannel;
                            if (!cursor.isNull(_cursorIndexOfId) || !cursor.isNull(_cursorIndexOfPermalink1) || !cursor.isNull(_cursorIndexOfName) || !cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                String _tmpId;
                                _tmpId = cursor.getString(_cursorIndexOfId);
                                String _tmpPermalink1;
                                if (cursor.isNull(_cursorIndexOfPermalink1)) {
                                    _tmpPermalink1 = null;
                                } else {
                                    _tmpPermalink1 = cursor.getString(_cursorIndexOfPermalink1);
                                }

                                String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }

                                String _tmpAvatarUrl;
                                if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                                    _tmpAvatarUrl = null;
                                } else {
                                    _tmpAvatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
                                }

                                _tmpActiveChannel = new ChannelEntity(_tmpId, _tmpPermalink1, _tmpName, _tmpAvatarUrl);
                            } else {
                                _tmpActiveChannel = null;
                            }

                            ChatEntity _tmpChat;
                            // The nested image and active channel built just above are passed in
                            // the constructor's sixth and eighth positions.
                            _tmpChat = new ChatEntity(_tmpChatId, _tmpTitle, _tmpDescription, _tmpPermalink, _tmpPrivacy, _tmpImage, _tmpCursor, _tmpActiveChannel, _tmpMemberCount, _tmpModeratorCount, _tmpAdminCount, _tmpIsUnread, _tmpIsMuted, _tmpLastRead, _tmpHasNextPage, _tmpHasPreviousPage, _tmpLastMessageTime);
                            List<MessageEntity> _tmpMessagesCollection = (ArrayList) _collectionMessages.get(cursor.getString(_cursorIndexOfChatId));
                            List<ChannelMember> _tmpMembersCollection = (ArrayList) _collectionMembers.get(cursor.getString(_cursorIndexOfChatId));
                            List<MyChannelChatMemberEntity> _tmpMyChannelsCollection = (ArrayList) _collectionMyChannels.get(cursor.getString(_cursorIndexOfChatId));
                            _item = new ChatDetails();
                            _item.chat = _tmpChat;
                            _item.setMessages(_tmpMessagesCollection);
                            _item.setMembers(_tmpMembersCollection);
                            _item.setMyChannels(_tmpMyChannelsCollection);
                            // A chat with no messages or members is still added, carrying empty
                            // lists rather than nulls.
                            _result.add(_item);
                        }

                        // The converted page goes back to the paging library. The relation maps
                        // are then discarded.
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Inserts new chats only. If chat c1 is stored with title "Old", inserting c1 with title "New"
     * leaves "Old" in place and raises no error.
     */
    @Override
    public void insertChats(ChatEntity... chats) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Ignored rows do not throw, so the transaction commits even when every chat already
            // existed.
            this.chatInsertAdapter.insert(chats);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Fills positions 1 to 22 for both the chat insert and the chat update. Every nullable field
     * becomes an explicit NULL, because a reused statement could otherwise keep a value bound for
     * an earlier row.
     */
    private void bindChat(androidx.sqlite.db.SupportSQLiteStatement stmt, ChatEntity value) {
        // The id is bound without a null check. Android's bindString throws
        // IllegalArgumentException on null, so a chat must have an id.
        stmt.bindString(1, value.getId());

        if (value.getTitle() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getTitle());
        }

        if (value.getDescription() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getDescription());
        }

        if (value.getPermalink() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getPermalink());
        }

        // Privacy is stored as the converter's string. A null from the converter is written as
        // NULL, and parseViewObjectType reads it back.
        String _tmp = this.converters.viewObjectTypeToString(value.getPrivacy());
        if (_tmp == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, _tmp);
        }

        if (value.getCursor() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getCursor());
        }

        // The three counts are plain ints, widened to long for bindLong. They are never NULL.
        stmt.bindLong(7, (long)value.getMemberCount());
        stmt.bindLong(8, (long)value.getModeratorCount());
        stmt.bindLong(9, (long)value.getAdminCount());
        // The nullable Boolean becomes null, 1 or 0. For example, isUnread == true binds 1 at
        // position 10, and null binds NULL, which the readers turn back into null.
        Integer _tmp_1 = value.isUnread() == null ? null : (value.isUnread() ? 1 : 0);
        if (_tmp_1 == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindLong(10, (long)_tmp_1);
        }

        Integer _tmp_2 = value.isMuted() == null ? null : (value.isMuted() ? 1 : 0);
        if (_tmp_2 == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindLong(11, (long)_tmp_2);
        }

        if (value.getLastRead() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.getLastRead());
        }

        // The paging flags are primitive booleans stored as 1 or 0.
        stmt.bindLong(13, (long)(value.getHasNextPage() ? 1 : 0));
        stmt.bindLong(14, (long)(value.getHasPreviousPage() ? 1 : 0));
        // A null lastMessageTime is stored as NULL. Such chats sort after all timed chats in the
        // DESC-ordered paging queries.
        if (value.getLastMessageTime() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindLong(15, (long)value.getLastMessageTime());
        }

        // The image is flattened into three columns rather than stored in its own table.
        ImageEntity _tmpImage = value.getImage();
        if (_tmpImage != null) {
            // When an image is present its URL is bound with bindString, so an image object with a
            // null URL would throw here.
            stmt.bindString(16, _tmpImage.getUrl());

            if (_tmpImage.getHeight() == null) {
                stmt.bindNull(17);
            } else {
                stmt.bindLong(17, (long)_tmpImage.getHeight());
            }

            if (_tmpImage.getWidth() == null) {
                stmt.bindNull(18);
            } else {
                stmt.bindLong(18, (long)_tmpImage.getWidth());
            }
        } else {
            // A missing image writes NULL to all three columns. This is what makes the readers
            // return a null image again.
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
        }

        // The active channel is flattened into positions 19 to 22, the same channel_id, permalink,
        // name and avatarUrl columns used by the readers.
        ChannelEntity _tmpActiveChannel = value.getActiveChannel();
        if (_tmpActiveChannel != null) {
            // The channel id has no null check. A channel object without an id makes bindString
            // throw.
            stmt.bindString(19, _tmpActiveChannel.getId());

            if (_tmpActiveChannel.getPermalink() == null) {
                stmt.bindNull(20);
            } else {
                stmt.bindString(20, _tmpActiveChannel.getPermalink());
            }

            if (_tmpActiveChannel.getName() == null) {
                stmt.bindNull(21);
            } else {
                stmt.bindString(21, _tmpActiveChannel.getName());
            }

            if (_tmpActiveChannel.getAvatarUrl() == null) {
                stmt.bindNull(22);
            } else {
                stmt.bindString(22, _tmpActiveChannel.getAvatarUrl());
            }
        } else {
            // With no active channel all four columns become NULL, so the readers rebuild a null
            // channel.
            stmt.bindNull(19);
            stmt.bindNull(20);
            stmt.bindNull(21);
            stmt.bindNull(22);
        }

    }

    /**
     * Positions follow the column list in memberInsertAdapter. Position 1 takes getChannelId(), 3
     * takes getTitle() and 4 takes the chat id. fillChatMembers reads these positions back into
     * the ChannelMember constructor in the same order.
     */
    private void bindMember(androidx.sqlite.db.SupportSQLiteStatement stmt, ChannelMember value) {
        stmt.bindString(1, value.getChannelId());

        // The role is stored as the converter's string. On read, fillChatMembers throws
        // IllegalStateException when parseChatRole returns null, so a role written in a form it
        // cannot parse back breaks every later read of that chat.
        String _tmp = this.converters.roleToString(value.getChatRole());
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, _tmp);
        }

        if (value.getTitle() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getTitle());
        }

        // The chat id is required and must not be null. It is the key that fillChatMembers matches
        // against the seeded chat ids.
        stmt.bindString(4, value.getChatId());

        // The channel is dereferenced without a null check. A member whose getChannel() returns
        // null fails with NullPointerException and rolls back the whole insert.
        ChannelEntity _the = value.getChannel();
        stmt.bindString(5, _the.getId());

        if (_the.getPermalink() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, _the.getPermalink());
        }

        if (_the.getName() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, _the.getName());
        }

        if (_the.getAvatarUrl() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, _the.getAvatarUrl());
        }

    }

    /**
     * Fills the twelve positions of messageInsertAdapter. fillMessages reads columns 0 to 11 back
     * in the same order, so both must be changed together.
     */
    private void bindMessage(androidx.sqlite.db.SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindString(1, value.getId());

        if (value.getBody() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getBody());
        }

        if (value.getAuthor() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getAuthor());
        }

        // Timestamps are stored as epoch milliseconds through the converter. createdAt is the
        // column trimMessagesStatement sorts on to decide which 20 messages stay.
        Long _tmp = this.converters.timestampToMillis(value.getCreatedAt());
        if (_tmp == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, _tmp);
        }

        // The second timestamp goes into the editedAt column. A null converts to NULL, and
        // toTimestamp reads that back on load.
        Long _tmp_1 = this.converters.timestampToMillis(value.getUpdatedAt());
        if (_tmp_1 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, _tmp_1);
        }

        // The attachment list is serialized into one string column. The matching toAttachmentList
        // call in fillMessages reverses it.
        String _tmp_2 = this.converters.fromAttachmentList(value.getAttachments());
        if (_tmp_2 == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, _tmp_2);
        }

        // Positions 7 and 8 take getSent() and getDeleted() as 1 or 0. They are read back
        // positionally as the two booleans passed to the MessageEntity constructor.
        stmt.bindLong(7, (long)(value.getSent() ? 1 : 0));
        stmt.bindLong(8, (long)(value.getDeleted() ? 1 : 0));
        // As with members, a message must carry a non-null channel, otherwise this dereference
        // throws.
        ChannelEntity _the = value.getChannel();
        stmt.bindString(9, _the.getId());

        if (_the.getPermalink() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, _the.getPermalink());
        }

        if (_the.getName() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, _the.getName());
        }

        if (_the.getAvatarUrl() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, _the.getAvatarUrl());
        }

    }

    /**
     * Mirrors bindMember for the MyChannelChatMemberEntity table, with the same eight positions
     * and the same non-null chat id and channel requirements.
     */
    private void bindMyChannelMember(androidx.sqlite.db.SupportSQLiteStatement stmt, MyChannelChatMemberEntity value) {
        stmt.bindString(1, value.getChannelId());

        // The role goes through the same converter as regular members, and fillMyChannelMembers
        // enforces the same non-null role on read.
        String _tmp = this.converters.roleToString(value.getChatRole());
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, _tmp);
        }

        if (value.getTitle() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getTitle());
        }

        // The chat id is the grouping key that fillMyChannelMembers matches against the seeded
        // map.
        stmt.bindString(4, value.getChatId());

        // No null check is made here: a membership without a channel throws NullPointerException
        // during the insert.
        ChannelEntity _the = value.getChannel();
        stmt.bindString(5, _the.getId());

        if (_the.getPermalink() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, _the.getPermalink());
        }

        if (_the.getName() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, _the.getName());
        }

        if (_the.getAvatarUrl() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, _the.getAvatarUrl());
        }

    }

    /**
     * Takes a map whose keys are chat ids and whose values are already-created lists. It appends
     * one ChannelMember per ChatMemberEntity row whose chatId is a key. An empty map runs no
     * query.
     */
    public final void fillChatMembers(androidx.collection.ArrayMap _map) {
        Set<String> __mapKeySet = _map.keySet();
        if (!__mapKeySet.isEmpty()) {
            // The single-query path needs one bind parameter per key, so at most 999 keys go
            // through it.
            if (_map.size() > 999) {
                // Too many keys for one query: fetch in chunks
                androidx.room.util.RelationUtil.recursiveFetchArrayMap(_map, true, (subMap) -> {
                    this.fillChatMembers((androidx.collection.ArrayMap) subMap);
                    return kotlin.Unit.INSTANCE;
                });
            } else {
                StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
                // The selected column order is fixed, and the positional reads below (0 for
                // chat_member_id through 7 for avatarUrl) depend on it.
                _stringBuilder.append("SELECT `chat_member_id`,`chatRole`,`cursor`,`chatId`,`channel_id`,`permalink`,`name`,`avatarUrl` FROM `ChatMemberEntity` WHERE `chatId` IN (");
                int _inputSize = __mapKeySet.size();
                androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                // There is one argument per key. With three chat ids the SQL ends in IN (?,?,?).
                int _argCount = 0 + _inputSize;
                RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
                int _argIndex = 1;

                // Keys are bound in key-set order, which is fine because IN does not depend on
                // order.
                for (String _item : __mapKeySet) {
                    _stmt.bindString(_argIndex, _item);

                    ++_argIndex;
                }

                // No transaction is opened here. When called from the readers, this query runs
                // inside the caller's transaction.
                Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _stmt, false, null);

                try {
                    // getColumnIndex returns -1 instead of throwing when the column is absent, and
                    // in that case nothing is added.
                    int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "chatId");
                    if (_itemKeyIndex != -1) {
                        while (_cursor.moveToNext()) {
                            // A row whose chatId is not a key in this map is skipped.
                            List<ChannelMember> _tmpRelation = (ArrayList) _map.get(_cursor.getString(_itemKeyIndex));
                            if (_tmpRelation != null) {
                                String _tmpChatMemberId;
                                _tmpChatMemberId = _cursor.getString(0);
                                String _tmpChatRoleRaw;
                                if (_cursor.isNull(1)) {
                                    _tmpChatRoleRaw = null;
                                } else {
                                    _tmpChatRoleRaw = _cursor.getString(1);
                                }

                                ChatRole _tmpChatRole;
                                _tmpChatRole = this.converters.parseChatRole(_tmpChatRoleRaw);
                                // A role that parses to null throws IllegalStateException, which
                                // aborts the whole read. In the observing readers this skips
                                // setTransactionSuccessful.
                                if (_tmpChatRole == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'com.evnelor.messenger.mvp.model.ChatRole', but it was NULL.");
                                }

                                String _tmpTitle;
                                if (_cursor.isNull(2)) {
                                    _tmpTitle = null;
                                } else {
                                    _tmpTitle = _cursor.getString(2);
                                }

                                String _tmpChatId;
                                // Column 3 is the chatId column. It is copied into the member as
                                // well as being used as the grouping key above.
                                _tmpChatId = _cursor.getString(3);
                                String _tmpChannelId;
                                _tmpChannelId = _cursor.getString(4);
                                String _tmpPermalink;
                                if (_cursor.isNull(5)) {
                                    _tmpPermalink = null;
                                } else {
                                    _tmpPermalink = _cursor.getString(5);
                                }

                                String _tmpName;
                                if (_cursor.isNull(6)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(6);
                                }

                                String _tmpAvatarUrl;
                                if (_cursor.isNull(7)) {
                                    _tmpAvatarUrl = null;
                                } else {
                                    _tmpAvatarUrl = _cursor.getString(7);
                                }

                                // The four channel columns are always combined into a
                                // ChannelEntity here, even when all of them are NULL.
                                ChannelEntity _tmpChannel = new ChannelEntity(_tmpChannelId, _tmpPermalink, _tmpName, _tmpAvatarUrl);
                                ChannelMember _item_1 = new ChannelMember(_tmpChatMemberId, _tmpChatRole, _tmpTitle, _tmpChatId, _tmpChannel);
                                // The member is appended to the list seeded by the caller. The
                                // same list object is what the caller later places in ChatDetails.
                                _tmpRelation.add(_item_1);
                            }
                        }
                    }
                } finally {
                    // Only the cursor is closed here. The acquired query is not released in this
                    // method.
                    _cursor.close();
                }
            }

        }
    }

    /**
     * Works like fillChatMembers but reads MessageEntity rows. Messages are appended in whatever
     * order SQLite returns them, since the query has no ORDER BY.
     */
    public final void fillMessages(androidx.collection.ArrayMap _map) {
        Set<String> __mapKeySet = _map.keySet();
        if (!__mapKeySet.isEmpty()) {
            // Above 999 keys the same chunked fetch applies, and each chunk recurses into this
            // method.
            if (_map.size() > 999) {
                // Too many keys for one query: fetch in chunks
                androidx.room.util.RelationUtil.recursiveFetchArrayMap(_map, true, (subMap) -> {
                    this.fillMessages((androidx.collection.ArrayMap) subMap);
                    return kotlin.Unit.INSTANCE;
                });
            } else {
                StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
                // The select list matches the twelve columns bindMessage writes. The reads below
                // use the same positions, 0 to 11.
                _stringBuilder.append("SELECT `id`,`body`,`chatId`,`createdAt`,`editedAt`,`attachments`,`hasNextPage`,`hasPreviousPage`,`channel_id`,`permalink`,`name`,`avatarUrl` FROM `MessageEntity` WHERE `chatId` IN (");
                int _inputSize = __mapKeySet.size();
                androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                int _argCount = 0 + _inputSize;
                RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
                int _argIndex = 1;

                for (String _item : __mapKeySet) {
                    _stmt.bindString(_argIndex, _item);

                    ++_argIndex;
                }

                // Runs without its own transaction, so it sees the same state as the reader that
                // called it.
                Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _stmt, false, null);

                try {
                    int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "chatId");
                    if (_itemKeyIndex != -1) {
                        while (_cursor.moveToNext()) {
                            String _tmpKey;
                            // Unlike the member fills, this one checks for a NULL key. Rows whose
                            // chatId is NULL are skipped before the map lookup.
                            if (_cursor.isNull(_itemKeyIndex)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_itemKeyIndex);
                            }

                            if (_tmpKey != null) {
                                List<MessageEntity> _tmpRelation = (ArrayList) _map.get(_tmpKey);
                                if (_tmpRelation != null) {
                                    String _tmpId;
                                    _tmpId = _cursor.getString(0);
                                    String _tmpBody;
                                    if (_cursor.isNull(1)) {
                                        _tmpBody = null;
                                    } else {
                                        _tmpBody = _cursor.getString(1);
                                    }

                                    String _tmpAuthor;
                                    if (_cursor.isNull(2)) {
                                        _tmpAuthor = null;
                                    } else {
                                        _tmpAuthor = _cursor.getString(2);
                                    }

                                    Long _tmpCreatedAt;
                                    if (_cursor.isNull(3)) {
                                        _tmpCreatedAt = null;
                                    } else {
                                        _tmpCreatedAt = _cursor.getLong(3);
                                    }

                                    Timestamp _tmpCreatedAt_1;
                                    // Stored milliseconds become a Timestamp. A NULL column passes
                                    // null to the converter, which decides what comes back.
                                    _tmpCreatedAt_1 = this.converters.toTimestamp(_tmpCreatedAt);
                                    Long _tmpUpdatedAt;
                                    if (_cursor.isNull(4)) {
                                        _tmpUpdatedAt = null;
                                    } else {
                                        _tmpUpdatedAt = _cursor.getLong(4);
                                    }

                                    Timestamp _tmpUpdatedAt_1;
                                    _tmpUpdatedAt_1 = this.converters.toTimestamp(_tmpUpdatedAt);
                                    String _tmpAttachmentsRaw;
                                    if (_cursor.isNull(5)) {
                                        _tmpAttachmentsRaw = null;
                                    } else {
                                        _tmpAttachmentsRaw = _cursor.getString(5);
                                    }

                                    List _tmpAttachments;
                                    // The stored attachment string is parsed back into a list by
                                    // the same converter that produced it.
                                    _tmpAttachments = this.converters.toAttachmentList(_tmpAttachmentsRaw);
                                    boolean _tmpHasNextPage;
                                    // Columns 6 and 7 are read as booleans. A stored 1 becomes
                                    // true.
                                    _tmpHasNextPage = _cursor.getInt(6) != 0;
                                    boolean _tmpHasPreviousPage;
                                    _tmpHasPreviousPage = _cursor.getInt(7) != 0;
                                    String _tmpId_1;
                                    _tmpId_1 = _cursor.getString(8);
                                    String _tmpPermalink;
                                    if (_cursor.isNull(9)) {
                                        _tmpPermalink = null;
                                    } else {
                                        _tmpPermalink = _cursor.getString(9);
                                    }

                                    String _tmpName;
                                    if (_cursor.isNull(10)) {
                                        _tmpName = null;
                                    } else {
                                        _tmpName = _cursor.getString(10);
                                    }

                                    String _tmpAvatarUrl;
                                    if (_cursor.isNull(11)) {
                                        _tmpAvatarUrl = null;
                                    } else {
                                        _tmpAvatarUrl = _cursor.getString(11);
                                    }

                                    // Columns 8 to 11 rebuild the message's channel, which is
                                    // passed as the third constructor argument.
                                    ChannelEntity _tmpChannel = new ChannelEntity(_tmpId_1, _tmpPermalink, _tmpName, _tmpAvatarUrl);
                                    // Constructor order differs from column order: the channel
                                    // comes third, and the value read from column 2 comes after
                                    // it.
                                    MessageEntity _item_1 = new MessageEntity(_tmpId, _tmpBody, _tmpChannel, _tmpAuthor, _tmpCreatedAt_1, _tmpUpdatedAt_1, _tmpAttachments, _tmpHasNextPage, _tmpHasPreviousPage);
                                    _tmpRelation.add(_item_1);
                                }
                            }
                        }
                    }
                } finally {
                    // The cursor is closed even if a converter throws, so a bad attachment string
                    // does not leak it.
                    _cursor.close();
                }
            }

        }
    }

    /**
     * Fills own-channel memberships per chat id in the same way fillChatMembers does, but from the
     * MyChannelChatMemberEntity table.
     */
    public final void fillMyChannelMembers(androidx.collection.ArrayMap _map) {
        Set<String> __mapKeySet = _map.keySet();
        if (!__mapKeySet.isEmpty()) {
            // Maps with more than 999 chat ids are processed in chunks. The shared list objects
            // mean results still reach this map.
            if (_map.size() > 999) {
                // Too many keys for one query: fetch in chunks
                androidx.room.util.RelationUtil.recursiveFetchArrayMap(_map, true, (subMap) -> {
                    this.fillMyChannelMembers((androidx.collection.ArrayMap) subMap);
                    return kotlin.Unit.INSTANCE;
                });
            } else {
                StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
                // The column order matches the member table, so positions 0 to 7 are read exactly
                // as in fillChatMembers.
                _stringBuilder.append("SELECT `chat_member_id`,`chatRole`,`cursor`,`chatId`,`channel_id`,`permalink`,`name`,`avatarUrl` FROM `MyChannelChatMemberEntity` WHERE `chatId` IN (");
                int _inputSize = __mapKeySet.size();
                androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                int _argCount = 0 + _inputSize;
                RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
                int _argIndex = 1;

                for (String _item : __mapKeySet) {
                    _stmt.bindString(_argIndex, _item);

                    ++_argIndex;
                }

                // The query runs on the shared database handle inside whatever transaction the
                // calling reader holds.
                Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _stmt, false, null);

                try {
                    int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "chatId");
                    if (_itemKeyIndex != -1) {
                        while (_cursor.moveToNext()) {
                            // The chatId column is read without a NULL check before the lookup. A
                            // key missing from the map returns null and the row is skipped.
                            List<MyChannelChatMemberEntity> _tmpRelation = (ArrayList) _map.get(_cursor.getString(_itemKeyIndex));
                            if (_tmpRelation != null) {
                                String _tmpChatMemberId;
                                _tmpChatMemberId = _cursor.getString(0);
                                String _tmpChatRoleRaw;
                                if (_cursor.isNull(1)) {
                                    _tmpChatRoleRaw = null;
                                } else {
                                    _tmpChatRoleRaw = _cursor.getString(1);
                                }

                                ChatRole _tmpChatRole;
                                _tmpChatRole = this.converters.parseChatRole(_tmpChatRoleRaw);
                                // A null role raises IllegalStateException here too, so one bad
                                // row fails the whole relation load.
                                if (_tmpChatRole == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'com.evnelor.messenger.mvp.model.ChatRole', but it was NULL.");
                                }

                                String _tmpTitle;
                                if (_cursor.isNull(2)) {
                                    _tmpTitle = null;
                                } else {
                                    _tmpTitle = _cursor.getString(2);
                                }

                                String _tmpChatId;
                                _tmpChatId = _cursor.getString(3);
                                String _tmpChannelId;
                                _tmpChannelId = _cursor.getString(4);
                                String _tmpPermalink;
                                if (_cursor.isNull(5)) {
                                    _tmpPermalink = null;
                                } else {
                                    _tmpPermalink = _cursor.getString(5);
                                }

                                String _tmpName;
                                if (_cursor.isNull(6)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(6);
                                }

                                String _tmpAvatarUrl;
                                if (_cursor.isNull(7)) {
                                    _tmpAvatarUrl = null;
                                } else {
                                    _tmpAvatarUrl = _cursor.getString(7);
                                }

                                ChannelEntity _tmpChannel = new ChannelEntity(_tmpChannelId, _tmpPermalink, _tmpName, _tmpAvatarUrl);
                                // The role, title, chat id and rebuilt channel go into the same
                                // constructor order bindMyChannelMember writes from.
                                MyChannelChatMemberEntity _item_1 = new MyChannelChatMemberEntity(_tmpChatMemberId, _tmpChatRole, _tmpTitle, _tmpChatId, _tmpChannel);
                                _tmpRelation.add(_item_1);
                            }
                        }
                    }
                } finally {
                    // The cursor is closed in finally, so a thrown role error still frees it.
                    _cursor.close();
                }
            }

        }
    }

    /**
     * Returns the shared immutable empty list from Collections. Calling add on it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }
}
