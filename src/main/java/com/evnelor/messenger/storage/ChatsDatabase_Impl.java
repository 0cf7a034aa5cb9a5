/*
 * Implements the chat database on Room with seven tables, ChatEntity through
 * MyChannelChatMemberEntity, and hands out one shared ChatDao per database instance.
 * createOpenHelper wraps a RoomOpenHelper delegate whose methods run when the SQLite file is
 * created, opened, migrated or destructively reset. onOpen stores the connection in mDatabase and
 * initialises the invalidation tracker before user callbacks run. The table list is repeated in
 * createAllTables, dropAllTables, clearAllTables and createInvalidationTracker, and the expected
 * columns are repeated in onValidateSchema, so every change must be made in all of them.
 * clearAllTables must run off the main thread and empties every table in one transaction before
 * compacting the file.
 */
package com.evnelor.messenger.storage;

import androidx.room.InvalidationTracker;

import app.chat.db.ChatDao;
import app.chat.db.ChatDaoImpl;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ChatsDatabase_Impl extends ChatsDatabase {
   /**
    * Volatile so that a thread taking the unlocked fast path in getChatDao() sees a fully
    * constructed ChatDaoImpl once another thread has published it inside the lock.
    */
   public volatile ChatDao chatDao;

   @Override
   public ChatDao getChatDao() {
      // lazily created once, double-checked under the instance lock
      if ((this.chatDao != null)) {
         return this.chatDao;
      } else {
         synchronized(this) {
            // The null test is repeated under the lock because another thread may have assigned
            // the DAO between the first check and entering the monitor; without it two ChatDaoImpl
            // instances could be built and one of them lost.
            if((this.chatDao == null)) {
               this.chatDao = new ChatDaoImpl(this);
            }
            return this.chatDao;
         }

      }
   }

   @Override
   public void clearAllTables() {
      // RoomDatabase throws here when called on the main thread, unless main-thread queries were
      // allowed when the database was built, because seven deletes plus a checkpoint and VACUUM
      // can block for a long time.
      super.assertNotMainThread();
      // The writable handle is taken before the transaction so the same connection can run the
      // checkpoint and VACUUM after endTransaction() in the finally block.
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // One transaction makes the deletes all-or-nothing: if, say, the fourth DELETE throws,
         // setTransactionSuccessful() is skipped and endTransaction() rolls back the first three.
         super.beginTransaction();
         // No foreign keys are declared on these tables, so the delete order carries no
         // constraint; a new table must be added here as well as to createAllTables() and
         // dropAllTables().
         _db.execSQL("DELETE FROM `ChatEntity`");
         _db.execSQL("DELETE FROM `ChannelEntity`");
         _db.execSQL("DELETE FROM `MessageEntity`");
         _db.execSQL("DELETE FROM `AttachmentEntity`");
         _db.execSQL("DELETE FROM `ImageEntity`");
         _db.execSQL("DELETE FROM `ChatMemberEntity`");
         _db.execSQL("DELETE FROM `MyChannelChatMemberEntity`");
         super.setTransactionSuccessful();
      } finally {
         // Commits only if setTransactionSuccessful() was reached and otherwise rolls back; in
         // both cases the checkpoint and VACUUM below still run.
         super.endTransaction();
         // The checkpoint copies committed pages from the write-ahead log into the main database
         // file; query() returns a cursor, which is closed at once because only the side effect
         // matters.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // vacuum only when no transaction is still open
         if (!_db.inTransaction()) {
            // VACUUM rebuilds the file so pages freed by the deletes are given back; SQLite
            // rejects VACUUM inside a transaction, so it has to come after endTransaction() and
            // behind the check above.
            _db.execSQL("VACUUM");
         }
      }
   }

   /**
    * The table names must match those created in createAllTables(). No shadow tables or views are mapped, so
    * both maps are empty.
    */
   @Override
   protected InvalidationTracker createInvalidationTracker() {
      HashMap _shadowTablesMap = new HashMap(0);
      HashMap _viewTables = new HashMap(0);
      // Writes to each table named here are reported to observers registered on it; a table left
      // out of this list would never notify its observers.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatEntity","ChannelEntity","MessageEntity","AttachmentEntity","ImageEntity","ChatMemberEntity","MyChannelChatMemberEntity");
   }

   /**
    * Builds the open helper: createAllTables() creates the tables, dropAllTables() drops them and onValidateSchema() validates them. The
    * first string after the delegate must stay identical to the identity_hash written into
    * room_master_table in createAllTables().
    */
   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
      // The 5 is the schema version; RoomOpenHelper compares it with the version stored in the
      // file to decide whether to create the schema, migrate it or just open it.
      final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
         // creates all tables and records the schema identity hash
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Column names, types and NOT NULL flags here must match the ChatEntity map in
            // onValidateSchema() exactly; for example, memberCount is NOT NULL in both places,
            // while lastMessageTime is nullable in both.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatEntity` (`chat_id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `chat_permalink` TEXT, `privacy` TEXT, `cursor` TEXT, `memberCount` INTEGER NOT NULL, `moderatorCount` INTEGER NOT NULL, `adminCount` INTEGER NOT NULL, `isUnread` INTEGER, `isMuted` INTEGER, `lastRead` TEXT, `hasNextPage` INTEGER NOT NULL, `hasPreviousPage` INTEGER NOT NULL, `lastMessageTime` INTEGER, `image_url` TEXT, `height` INTEGER, `width` INTEGER, `channel_id` TEXT, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`chat_id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelEntity` (`channel_id` TEXT NOT NULL, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`channel_id`))");
            // The attachments value is stored as a single TEXT column alongside the separate
            // AttachmentEntity table; channel_id is NOT NULL here, although the column of the same
            // name is nullable in ChatEntity.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageEntity` (`id` TEXT NOT NULL, `body` TEXT, `chatId` TEXT, `createdAt` INTEGER, `editedAt` INTEGER, `attachments` TEXT, `hasNextPage` INTEGER NOT NULL, `hasPreviousPage` INTEGER NOT NULL, `channel_id` TEXT NOT NULL, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`id`))");
            // messageId is NOT NULL but has no declared foreign key, so deleting a MessageEntity
            // row leaves its AttachmentEntity rows in place at the database level.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `AttachmentEntity` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `description` TEXT, `title` TEXT, `type` TEXT, `external_link_url` TEXT, `image_url` TEXT, `height` INTEGER, `width` INTEGER, PRIMARY KEY(`id`))");
            // The image URL is the key itself, so inserting the same image_url twice conflicts on
            // the primary key instead of adding a second row.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity` (`image_url` TEXT NOT NULL, `height` INTEGER, `width` INTEGER, PRIMARY KEY(`image_url`))");
            // Composite key: member "m1" may appear in chats "a" and "b" as two rows, but a second
            // row with chatId "a" and member "m1" conflicts with the first.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMemberEntity` (`chat_member_id` TEXT NOT NULL, `chatRole` TEXT NOT NULL, `cursor` TEXT, `chatId` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`chatId`, `chat_member_id`))");
            // Same columns and composite key as ChatMemberEntity but a separate table, so rows in
            // one never change the other.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `MyChannelChatMemberEntity` (`chat_member_id` TEXT NOT NULL, `chatRole` TEXT NOT NULL, `cursor` TEXT, `chatId` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`chatId`, `chat_member_id`))");
            // Holds the schema identity hash that RoomOpenHelper checks when the file is opened.
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The fixed id makes INSERT OR REPLACE overwrite the same row each time, so the table
            // never holds more than one hash.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '705e8060de2cde568c20eb1fbf291a38')");
         }

         // drops all tables and notifies the registered callbacks
         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            // IF EXISTS lets the drops succeed on a file where only some of the tables, or none of
            // them, were ever created.
            _db.execSQL("DROP TABLE IF EXISTS `ChatEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `ChannelEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `MessageEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `AttachmentEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `ImageEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `ChatMemberEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `MyChannelChatMemberEntity`");
            // mCallbacks is RoomDatabase's list of callbacks added when the database was built; it
            // can be null when none were registered, hence the check.
            final List<? extends RoomDatabase.Callback> callbacks = ChatsDatabase_Impl.this.mCallbacks;
            if ((callbacks != null)) {
               for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                  // Tells each callback that every stored row was discarded by a destructive
                  // reset.
                  callbacks.get(_i).onDestructiveMigration(_db);
               }
            }
         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
            // Passes the creation of a fresh database to each registered callback in registration
            // order.
            final List<? extends RoomDatabase.Callback> callbacks = ChatsDatabase_Impl.this.mCallbacks;
            if ((callbacks != null)) {
               for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                  callbacks.get(_i).onCreate(_db);
               }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The field is assigned before internalInitInvalidationTracker() and the callbacks run, so both see the opened
            // database already stored.
            ChatsDatabase_Impl.this.mDatabase = _db;
            // Sets up the invalidation tracker's bookkeeping on this connection.
            ChatsDatabase_Impl.this.internalInitInvalidationTracker(_db);
            final List<? extends RoomDatabase.Callback> callbacks = ChatsDatabase_Impl.this.mCallbacks;
            if ((callbacks != null)) {
               for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                  callbacks.get(_i).onOpen(_db);
               }
            }
         }

         // Nothing has to be prepared before migrations run.
         @Override
         public void onPreMigrate(SupportSQLiteDatabase _db) {
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase _db) {
            // After migrations, removes any full-text-search sync triggers found in the file; none
            // of the seven tables created above is a full-text-search table.
            androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
         }

         // compares the expected schema of every table with the one found in the database
         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Column arguments are name, declared type, NOT NULL flag, position in the primary key
            // (0 when not part of it) and default value; ("chat_id", "TEXT", true, 1, null, 1) is
            // a NOT NULL TEXT column that is the first key column with no default. The capacity 22
            // equals the column count.
            final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(22);
            _columnsChatEntity.put("chat_id", new androidx.room.util.TableInfo.Column("chat_id", "TEXT", true, 1, null, 1));
            _columnsChatEntity.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("chat_permalink", new androidx.room.util.TableInfo.Column("chat_permalink", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("privacy", new androidx.room.util.TableInfo.Column("privacy", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("cursor", new androidx.room.util.TableInfo.Column("cursor", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("memberCount", new androidx.room.util.TableInfo.Column("memberCount", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("moderatorCount", new androidx.room.util.TableInfo.Column("moderatorCount", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("adminCount", new androidx.room.util.TableInfo.Column("adminCount", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("isUnread", new androidx.room.util.TableInfo.Column("isUnread", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("isMuted", new androidx.room.util.TableInfo.Column("isMuted", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("lastRead", new androidx.room.util.TableInfo.Column("lastRead", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("hasNextPage", new androidx.room.util.TableInfo.Column("hasNextPage", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("hasPreviousPage", new androidx.room.util.TableInfo.Column("hasPreviousPage", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("lastMessageTime", new androidx.room.util.TableInfo.Column("lastMessageTime", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("image_url", new androidx.room.util.TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("height", new androidx.room.util.TableInfo.Column("height", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("width", new androidx.room.util.TableInfo.Column("width", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("channel_id", new androidx.room.util.TableInfo.Column("channel_id", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("permalink", new androidx.room.util.TableInfo.Column("permalink", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("avatarUrl", new androidx.room.util.TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
            // The expected foreign keys and indices are empty, so the live table must report none
            // as well for the comparison to pass.
            final HashSet _foreignKeysChatEntity = new HashSet(0);
            final HashSet _indicesChatEntity = new HashSet(0);
            final androidx.room.util.TableInfo _infoChatEntity = new androidx.room.util.TableInfo("ChatEntity", _columnsChatEntity, _foreignKeysChatEntity, _indicesChatEntity);
            // Reads the description of the table actually present in the opened file.
            final androidx.room.util.TableInfo _existingChatEntity = androidx.room.util.TableInfo.read(_db, "ChatEntity");
            // The method returns at the first table that differs, with both descriptions in the
            // message, and later tables are not examined; RoomOpenHelper treats the false result
            // as a failed schema check and throws.
            if (!_infoChatEntity.equals(_existingChatEntity)) {
              return new RoomOpenHelper.ValidationResult(false, "ChatEntity(com.evnelor.messenger.storage.ChatEntity).\n"
                      + " Expected:\n" + _infoChatEntity + "\n"
                      + " Found:\n" + _existingChatEntity);
            }
            // ChannelEntity is expected to have four columns, with channel_id as its only key
            // column.
            final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChannelEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
            _columnsChannelEntity.put("channel_id", new androidx.room.util.TableInfo.Column("channel_id", "TEXT", true, 1, null, 1));
            _columnsChannelEntity.put("permalink", new androidx.room.util.TableInfo.Column("permalink", "TEXT", false, 0, null, 1));
            _columnsChannelEntity.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _columnsChannelEntity.put("avatarUrl", new androidx.room.util.TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysChannelEntity = new HashSet(0);
            final HashSet _indicesChannelEntity = new HashSet(0);
            final androidx.room.util.TableInfo _infoChannelEntity = new androidx.room.util.TableInfo("ChannelEntity", _columnsChannelEntity, _foreignKeysChannelEntity, _indicesChannelEntity);
            final androidx.room.util.TableInfo _existingChannelEntity = androidx.room.util.TableInfo.read(_db, "ChannelEntity");
            if (!_infoChannelEntity.equals(_existingChannelEntity)) {
              return new RoomOpenHelper.ValidationResult(false, "ChannelEntity(com.evnelor.messenger.storage.ChannelEntity).\n"
                      + " Expected:\n" + _infoChannelEntity + "\n"
                      + " Found:\n" + _existingChannelEntity);
            }
            final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMessageEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
            _columnsMessageEntity.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
            _columnsMessageEntity.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("chatId", new androidx.room.util.TableInfo.Column("chatId", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
            _columnsMessageEntity.put("editedAt", new androidx.room.util.TableInfo.Column("editedAt", "INTEGER", false, 0, null, 1));
            _columnsMessageEntity.put("attachments", new androidx.room.util.TableInfo.Column("attachments", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("hasNextPage", new androidx.room.util.TableInfo.Column("hasNextPage", "INTEGER", true, 0, null, 1));
            _columnsMessageEntity.put("hasPreviousPage", new androidx.room.util.TableInfo.Column("hasPreviousPage", "INTEGER", true, 0, null, 1));
            // true here mirrors the NOT NULL channel_id in the MessageEntity CREATE statement,
            // whereas the ChatEntity map marks the same column name as nullable.
            _columnsMessageEntity.put("channel_id", new androidx.room.util.TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
            _columnsMessageEntity.put("permalink", new androidx.room.util.TableInfo.Column("permalink", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("avatarUrl", new androidx.room.util.TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysMessageEntity = new HashSet(0);
            final HashSet _indicesMessageEntity = new HashSet(0);
            final androidx.room.util.TableInfo _infoMessageEntity = new androidx.room.util.TableInfo("MessageEntity", _columnsMessageEntity, _foreignKeysMessageEntity, _indicesMessageEntity);
            final androidx.room.util.TableInfo _existingMessageEntity = androidx.room.util.TableInfo.read(_db, "MessageEntity");
            if (!_infoMessageEntity.equals(_existingMessageEntity)) {
              return new RoomOpenHelper.ValidationResult(false, "MessageEntity(com.evnelor.messenger.storage.MessageEntity).\n"
                      + " Expected:\n" + _infoMessageEntity + "\n"
                      + " Found:\n" + _existingMessageEntity);
            }
            final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAttachmentEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
            _columnsAttachmentEntity.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
            // messageId is NOT NULL here, as in the AttachmentEntity CREATE statement; every other
            // column except id is nullable.
            _columnsAttachmentEntity.put("messageId", new androidx.room.util.TableInfo.Column("messageId", "TEXT", true, 0, null, 1));
            _columnsAttachmentEntity.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("external_link_url", new androidx.room.util.TableInfo.Column("external_link_url", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("image_url", new androidx.room.util.TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("height", new androidx.room.util.TableInfo.Column("height", "INTEGER", false, 0, null, 1));
            _columnsAttachmentEntity.put("width", new androidx.room.util.TableInfo.Column("width", "INTEGER", false, 0, null, 1));
            final HashSet _foreignKeysAttachmentEntity = new HashSet(0);
            final HashSet _indicesAttachmentEntity = new HashSet(0);
            final androidx.room.util.TableInfo _infoAttachmentEntity = new androidx.room.util.TableInfo("AttachmentEntity", _columnsAttachmentEntity, _foreignKeysAttachmentEntity, _indicesAttachmentEntity);
            final androidx.room.util.TableInfo _existingAttachmentEntity = androidx.room.util.TableInfo.read(_db, "AttachmentEntity");
            if (!_infoAttachmentEntity.equals(_existingAttachmentEntity)) {
              return new RoomOpenHelper.ValidationResult(false, "AttachmentEntity(com.evnelor.messenger.storage.AttachmentEntity).\n"
                      + " Expected:\n" + _infoAttachmentEntity + "\n"
                      + " Found:\n" + _existingAttachmentEntity);
            }
            final HashMap<String, androidx.room.util.TableInfo.Column> _columnsImageEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
            _columnsImageEntity.put("image_url", new androidx.room.util.TableInfo.Column("image_url", "TEXT", true, 1, null, 1));
            _columnsImageEntity.put("height", new androidx.room.util.TableInfo.Column("height", "INTEGER", false, 0, null, 1));
            _columnsImageEntity.put("width", new androidx.room.util.TableInfo.Column("width", "INTEGER", false, 0, null, 1));
            final HashSet _foreignKeysImageEntity = new HashSet(0);
            final HashSet _indicesImageEntity = new HashSet(0);
            final androidx.room.util.TableInfo _infoImageEntity = new androidx.room.util.TableInfo("ImageEntity", _columnsImageEntity, _foreignKeysImageEntity, _indicesImageEntity);
            final androidx.room.util.TableInfo _existingImageEntity = androidx.room.util.TableInfo.read(_db, "ImageEntity");
            if (!_infoImageEntity.equals(_existingImageEntity)) {
              return new RoomOpenHelper.ValidationResult(false, "ImageEntity(com.evnelor.messenger.storage.ImageEntity).\n"
                      + " Expected:\n" + _infoImageEntity + "\n"
                      + " Found:\n" + _existingImageEntity);
            }
            final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatMemberEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
            // chat_member_id has key position 2 and chatId has position 1, matching PRIMARY
            // KEY(`chatId`, `chat_member_id`); the order of entries in the map does not matter,
            // but swapping these positions would make validation fail.
            _columnsChatMemberEntity.put("chat_member_id", new androidx.room.util.TableInfo.Column("chat_member_id", "TEXT", true, 2, null, 1));
            _columnsChatMemberEntity.put("chatRole", new androidx.room.util.TableInfo.Column("chatRole", "TEXT", true, 0, null, 1));
            _columnsChatMemberEntity.put("cursor", new androidx.room.util.TableInfo.Column("cursor", "TEXT", false, 0, null, 1));
            _columnsChatMemberEntity.put("chatId", new androidx.room.util.TableInfo.Column("chatId", "TEXT", true, 1, null, 1));
            _columnsChatMemberEntity.put("channel_id", new androidx.room.util.TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
            _columnsChatMemberEntity.put("permalink", new androidx.room.util.TableInfo.Column("permalink", "TEXT", false, 0, null, 1));
            _columnsChatMemberEntity.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _columnsChatMemberEntity.put("avatarUrl", new androidx.room.util.TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysChatMemberEntity = new HashSet(0);
            final HashSet _indicesChatMemberEntity = new HashSet(0);
            final androidx.room.util.TableInfo _infoChatMemberEntity = new androidx.room.util.TableInfo("ChatMemberEntity", _columnsChatMemberEntity, _foreignKeysChatMemberEntity, _indicesChatMemberEntity);
            final androidx.room.util.TableInfo _existingChatMemberEntity = androidx.room.util.TableInfo.read(_db, "ChatMemberEntity");
            if (!_infoChatMemberEntity.equals(_existingChatMemberEntity)) {
              return new RoomOpenHelper.ValidationResult(false, "ChatMemberEntity(com.evnelor.messenger.storage.ChatMemberEntity).\n"
                      + " Expected:\n" + _infoChatMemberEntity + "\n"
                      + " Found:\n" + _existingChatMemberEntity);
            }
            // Expects exactly the same columns and key positions as ChatMemberEntity, checked
            // against its own table.
            final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMyChannelChatMemberEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
            _columnsMyChannelChatMemberEntity.put("chat_member_id", new androidx.room.util.TableInfo.Column("chat_member_id", "TEXT", true, 2, null, 1));
            _columnsMyChannelChatMemberEntity.put("chatRole", new androidx.room.util.TableInfo.Column("chatRole", "TEXT", true, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("cursor", new androidx.room.util.TableInfo.Column("cursor", "TEXT", false, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("chatId", new androidx.room.util.TableInfo.Column("chatId", "TEXT", true, 1, null, 1));
            _columnsMyChannelChatMemberEntity.put("channel_id", new androidx.room.util.TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("permalink", new androidx.room.util.TableInfo.Column("permalink", "TEXT", false, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("avatarUrl", new androidx.room.util.TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysMyChannelChatMemberEntity = new HashSet(0);
            final HashSet _indicesMyChannelChatMemberEntity = new HashSet(0);
            final androidx.room.util.TableInfo _infoMyChannelChatMemberEntity = new androidx.room.util.TableInfo("MyChannelChatMemberEntity", _columnsMyChannelChatMemberEntity, _foreignKeysMyChannelChatMemberEntity, _indicesMyChannelChatMemberEntity);
            final androidx.room.util.TableInfo _existingMyChannelChatMemberEntity = androidx.room.util.TableInfo.read(_db, "MyChannelChatMemberEntity");
            if (!_infoMyChannelChatMemberEntity.equals(_existingMyChannelChatMemberEntity)) {
              return new RoomOpenHelper.ValidationResult(false, "MyChannelChatMemberEntity(com.evnelor.messenger.storage.MyChannelChatMemberEntity).\n"
                      + " Expected:\n" + _infoMyChannelChatMemberEntity + "\n"
                      + " Found:\n" + _existingMyChannelChatMemberEntity);
            }
            // Reached only when all seven tables matched their expected descriptions.
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "705e8060de2cde568c20eb1fbf291a38", "aefc4500cca1f003b2817986c0246049");
      // The RoomOpenHelper is installed as the SQLite callback, so its create, upgrade and open
      // handling drives the delegate above; the file name comes from the configuration, and a null
      // name gives an in-memory database.
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
      // The factory carried in the configuration builds the concrete helper, so this class does
      // not fix which SQLite implementation is used.
      final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   @Override
   public List getAutoMigrations(Map autoMigrationSpecsMap) {
      // No automatic migrations are declared, so each call returns a new empty list.
      List _autoMigrations = new ArrayList();
      return _autoMigrations;
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      // No auto-migration spec classes are required, so each call returns a new empty set.
      final HashSet _autoMigrationSpecs = new HashSet();
      return _autoMigrationSpecs;
   }

   @Override
   protected Map getRequiredTypeConverters() {
      final HashMap _typeConvertersMap = new HashMap();
      _typeConvertersMap.put(ChatDao.class, ChatDaoImpl.emptyList());
      return _typeConvertersMap;
   }
}
