package com.evnelor.messenger.storage;

import androidx.room.InvalidationTracker;

import app.chat.db.ChatDao;
import app.chat.db.ChatDaoImpl;

import h5.t_2;
import h5.w_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m5.g_2;
import m5.h_2;

/**
 * The seven tables are listed in several places here: the invalidation tracker, the clear-all
 * deletes, create, drop and the schema check. Adding or renaming a table means editing every one
 * of them.
 */
public final class ChatsDatabase_Impl extends ChatsDatabase {
   /**
    * Volatile so that the unlocked first read in getChatDao cannot see a reference to a half-built
    * ChatDaoImpl.
    */
   public volatile ChatDao chatDao;

   @Override
   public ChatDao getChatDao() {
      // lazily created once, double-checked under the instance lock
      if ((this.chatDao != null)) {
         return this.chatDao;
      } else {
         synchronized(this) {
            if((this.chatDao == null)) {
               this.chatDao = new ChatDaoImpl(this);
            }
            return this.chatDao;
         }

      }
   }

   /**
    * Empties all seven tables, then compacts the file. The deletes need no particular order
    * because no table declares a foreign key.
    */
   @Override
   public void f() {
      super.c();
      g_2 _db = super.o().r0();
      try {
         super.e();
         _db.m("DELETE FROM `ChatEntity`");
         _db.m("DELETE FROM `ChannelEntity`");
         _db.m("DELETE FROM `MessageEntity`");
         _db.m("DELETE FROM `AttachmentEntity`");
         _db.m("DELETE FROM `ImageEntity`");
         _db.m("DELETE FROM `ChatMemberEntity`");
         _db.m("DELETE FROM `MyChannelChatMemberEntity`");
         super.E();
      } finally {
         super.j();
         _db.s0("PRAGMA wal_checkpoint(FULL)").close();
         // vacuum only when no transaction is still open
         if (!_db.D0()) {
            // SQLite refuses VACUUM inside an open transaction, so it would fail here if the check
            // were dropped.
            _db.m("VACUUM");
         }
      }
   }

   /**
    * The table names must match those created in a(). No shadow tables or views are mapped, so
    * both maps are empty.
    */
   @Override
   public InvalidationTracker h() {
      HashMap _shadowTablesMap = new HashMap(0);
      HashMap _viewTables = new HashMap(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatEntity","ChannelEntity","MessageEntity","AttachmentEntity","ImageEntity","ChatMemberEntity","MyChannelChatMemberEntity");
   }

   /**
    * Builds the open helper: a() creates the tables, b() drops them and g() validates them. The
    * first string after the delegate must stay identical to the identity_hash written into
    * room_master_table in a().
    */
   @Override
   public h_2 i(h5.h_2 configuration) {
      final w_2 openHelper = new w_2(configuration, new w_2.b_2(5) {
         // creates all tables and records the schema identity hash
         @Override
         public void a(g_2 _db) {
            // IF NOT EXISTS makes a repeated call leave existing tables and rows untouched.
            _db.m("CREATE TABLE IF NOT EXISTS `ChatEntity` (`chat_id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `chat_permalink` TEXT, `privacy` TEXT, `cursor` TEXT, `memberCount` INTEGER NOT NULL, `moderatorCount` INTEGER NOT NULL, `adminCount` INTEGER NOT NULL, `isUnread` INTEGER, `isMuted` INTEGER, `lastRead` TEXT, `hasNextPage` INTEGER NOT NULL, `hasPreviousPage` INTEGER NOT NULL, `lastMessageTime` INTEGER, `image_url` TEXT, `height` INTEGER, `width` INTEGER, `channel_id` TEXT, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`chat_id`))");
            _db.m("CREATE TABLE IF NOT EXISTS `ChannelEntity` (`channel_id` TEXT NOT NULL, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`channel_id`))");
            _db.m("CREATE TABLE IF NOT EXISTS `MessageEntity` (`id` TEXT NOT NULL, `body` TEXT, `chatId` TEXT, `createdAt` INTEGER, `editedAt` INTEGER, `attachments` TEXT, `hasNextPage` INTEGER NOT NULL, `hasPreviousPage` INTEGER NOT NULL, `channel_id` TEXT NOT NULL, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`id`))");
            _db.m("CREATE TABLE IF NOT EXISTS `AttachmentEntity` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `description` TEXT, `title` TEXT, `type` TEXT, `external_link_url` TEXT, `image_url` TEXT, `height` INTEGER, `width` INTEGER, PRIMARY KEY(`id`))");
            _db.m("CREATE TABLE IF NOT EXISTS `ImageEntity` (`image_url` TEXT NOT NULL, `height` INTEGER, `width` INTEGER, PRIMARY KEY(`image_url`))");
            // Composite key: the same chat_member_id may appear once per chatId. A second row with
            // the same pair conflicts.
            _db.m("CREATE TABLE IF NOT EXISTS `ChatMemberEntity` (`chat_member_id` TEXT NOT NULL, `chatRole` TEXT NOT NULL, `cursor` TEXT, `chatId` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`chatId`, `chat_member_id`))");
            // Same columns and key as ChatMemberEntity, kept as a separate table.
            _db.m("CREATE TABLE IF NOT EXISTS `MyChannelChatMemberEntity` (`chat_member_id` TEXT NOT NULL, `chatRole` TEXT NOT NULL, `cursor` TEXT, `chatId` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `permalink` TEXT, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`chatId`, `chat_member_id`))");
            _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps a single row under id 42, so rerunning overwrites the hash
            // instead of failing.
            _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '705e8060de2cde568c20eb1fbf291a38')");
         }

         // drops all tables and notifies the registered callbacks
         @Override
         public void b(g_2 _db) {
            _db.m("DROP TABLE IF EXISTS `ChatEntity`");
            _db.m("DROP TABLE IF EXISTS `ChannelEntity`");
            _db.m("DROP TABLE IF EXISTS `MessageEntity`");
            _db.m("DROP TABLE IF EXISTS `AttachmentEntity`");
            _db.m("DROP TABLE IF EXISTS `ImageEntity`");
            _db.m("DROP TABLE IF EXISTS `ChatMemberEntity`");
            _db.m("DROP TABLE IF EXISTS `MyChannelChatMemberEntity`");
            // Callbacks run after all tables are gone, in list order. A null list is skipped.
            final List<t_2.b_2> callbacks = ChatsDatabase_Impl.this.h;
            if ((callbacks != null)) {
               for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                  callbacks.get(_i).b(_db);
               }
            }
         }

         @Override
         public void c(g_2 _db) {
            final List<t_2.b_2> callbacks = ChatsDatabase_Impl.this.h;
            if ((callbacks != null)) {
               for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                  callbacks.get(_i).a(_db);
               }
            }
         }

         @Override
         public void d(g_2 _db) {
            // The field is assigned before y() and the callbacks run, so both see the opened
            // database already stored.
            ChatsDatabase_Impl.this.a = _db;
            ChatsDatabase_Impl.this.y(_db);
            final List<t_2.b_2> callbacks = ChatsDatabase_Impl.this.h;
            if ((callbacks != null)) {
               for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                  callbacks.get(_i).c(_db);
               }
            }
         }

         @Override
         public void e(g_2 _db) {
         }

         @Override
         public void f(g_2 _db) {
            k5.b_2.b(_db);
         }

         // compares the expected schema of every table with the one found in the database
         @Override
         public w_2.c_2 g(g_2 _db) {
            // Capacity 22 equals the number of columns put below. In each entry the third argument
            // mirrors NOT NULL in the CREATE statement. The fourth is the column's position in the
            // primary key, with 0 for non-key columns.
            final HashMap<String, k5.f_2.a_2> _columnsChatEntity = new HashMap<String, k5.f_2.a_2>(22);
            _columnsChatEntity.put("chat_id", new k5.f_2.a_2("chat_id", "TEXT", true, 1, null, 1));
            _columnsChatEntity.put("title", new k5.f_2.a_2("title", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("description", new k5.f_2.a_2("description", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("chat_permalink", new k5.f_2.a_2("chat_permalink", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("privacy", new k5.f_2.a_2("privacy", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("cursor", new k5.f_2.a_2("cursor", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("memberCount", new k5.f_2.a_2("memberCount", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("moderatorCount", new k5.f_2.a_2("moderatorCount", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("adminCount", new k5.f_2.a_2("adminCount", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("isUnread", new k5.f_2.a_2("isUnread", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("isMuted", new k5.f_2.a_2("isMuted", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("lastRead", new k5.f_2.a_2("lastRead", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("hasNextPage", new k5.f_2.a_2("hasNextPage", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("hasPreviousPage", new k5.f_2.a_2("hasPreviousPage", "INTEGER", true, 0, null, 1));
            _columnsChatEntity.put("lastMessageTime", new k5.f_2.a_2("lastMessageTime", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("image_url", new k5.f_2.a_2("image_url", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("height", new k5.f_2.a_2("height", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("width", new k5.f_2.a_2("width", "INTEGER", false, 0, null, 1));
            _columnsChatEntity.put("channel_id", new k5.f_2.a_2("channel_id", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("permalink", new k5.f_2.a_2("permalink", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("name", new k5.f_2.a_2("name", "TEXT", false, 0, null, 1));
            _columnsChatEntity.put("avatarUrl", new k5.f_2.a_2("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysChatEntity = new HashSet(0);
            final HashSet _indicesChatEntity = new HashSet(0);
            final k5.f_2 _infoChatEntity = new k5.f_2("ChatEntity", _columnsChatEntity, _foreignKeysChatEntity, _indicesChatEntity);
            final k5.f_2 _existingChatEntity = k5.f_2.a(_db, "ChatEntity");
            // Returns at the first mismatching table, so later tables are not checked. The message
            // carries both the expected and the found layout.
            if (!_infoChatEntity.equals(_existingChatEntity)) {
              return new w_2.c_2(false, "ChatEntity(com.evnelor.messenger.storage.ChatEntity).\n"
                      + " Expected:\n" + _infoChatEntity + "\n"
                      + " Found:\n" + _existingChatEntity);
            }
            final HashMap<String, k5.f_2.a_2> _columnsChannelEntity = new HashMap<String, k5.f_2.a_2>(4);
            _columnsChannelEntity.put("channel_id", new k5.f_2.a_2("channel_id", "TEXT", true, 1, null, 1));
            _columnsChannelEntity.put("permalink", new k5.f_2.a_2("permalink", "TEXT", false, 0, null, 1));
            _columnsChannelEntity.put("name", new k5.f_2.a_2("name", "TEXT", false, 0, null, 1));
            _columnsChannelEntity.put("avatarUrl", new k5.f_2.a_2("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysChannelEntity = new HashSet(0);
            final HashSet _indicesChannelEntity = new HashSet(0);
            final k5.f_2 _infoChannelEntity = new k5.f_2("ChannelEntity", _columnsChannelEntity, _foreignKeysChannelEntity, _indicesChannelEntity);
            final k5.f_2 _existingChannelEntity = k5.f_2.a(_db, "ChannelEntity");
            if (!_infoChannelEntity.equals(_existingChannelEntity)) {
              return new w_2.c_2(false, "ChannelEntity(com.evnelor.messenger.storage.ChannelEntity).\n"
                      + " Expected:\n" + _infoChannelEntity + "\n"
                      + " Found:\n" + _existingChannelEntity);
            }
            final HashMap<String, k5.f_2.a_2> _columnsMessageEntity = new HashMap<String, k5.f_2.a_2>(12);
            _columnsMessageEntity.put("id", new k5.f_2.a_2("id", "TEXT", true, 1, null, 1));
            _columnsMessageEntity.put("body", new k5.f_2.a_2("body", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("chatId", new k5.f_2.a_2("chatId", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("createdAt", new k5.f_2.a_2("createdAt", "INTEGER", false, 0, null, 1));
            _columnsMessageEntity.put("editedAt", new k5.f_2.a_2("editedAt", "INTEGER", false, 0, null, 1));
            _columnsMessageEntity.put("attachments", new k5.f_2.a_2("attachments", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("hasNextPage", new k5.f_2.a_2("hasNextPage", "INTEGER", true, 0, null, 1));
            _columnsMessageEntity.put("hasPreviousPage", new k5.f_2.a_2("hasPreviousPage", "INTEGER", true, 0, null, 1));
            // Unlike in ChatEntity, channel_id here is NOT NULL, matching the CREATE statement for
            // MessageEntity.
            _columnsMessageEntity.put("channel_id", new k5.f_2.a_2("channel_id", "TEXT", true, 0, null, 1));
            _columnsMessageEntity.put("permalink", new k5.f_2.a_2("permalink", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("name", new k5.f_2.a_2("name", "TEXT", false, 0, null, 1));
            _columnsMessageEntity.put("avatarUrl", new k5.f_2.a_2("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysMessageEntity = new HashSet(0);
            final HashSet _indicesMessageEntity = new HashSet(0);
            final k5.f_2 _infoMessageEntity = new k5.f_2("MessageEntity", _columnsMessageEntity, _foreignKeysMessageEntity, _indicesMessageEntity);
            final k5.f_2 _existingMessageEntity = k5.f_2.a(_db, "MessageEntity");
            if (!_infoMessageEntity.equals(_existingMessageEntity)) {
              return new w_2.c_2(false, "MessageEntity(com.evnelor.messenger.storage.MessageEntity).\n"
                      + " Expected:\n" + _infoMessageEntity + "\n"
                      + " Found:\n" + _existingMessageEntity);
            }
            final HashMap<String, k5.f_2.a_2> _columnsAttachmentEntity = new HashMap<String, k5.f_2.a_2>(9);
            _columnsAttachmentEntity.put("id", new k5.f_2.a_2("id", "TEXT", true, 1, null, 1));
            _columnsAttachmentEntity.put("messageId", new k5.f_2.a_2("messageId", "TEXT", true, 0, null, 1));
            _columnsAttachmentEntity.put("description", new k5.f_2.a_2("description", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("title", new k5.f_2.a_2("title", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("type", new k5.f_2.a_2("type", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("external_link_url", new k5.f_2.a_2("external_link_url", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("image_url", new k5.f_2.a_2("image_url", "TEXT", false, 0, null, 1));
            _columnsAttachmentEntity.put("height", new k5.f_2.a_2("height", "INTEGER", false, 0, null, 1));
            _columnsAttachmentEntity.put("width", new k5.f_2.a_2("width", "INTEGER", false, 0, null, 1));
            final HashSet _foreignKeysAttachmentEntity = new HashSet(0);
            final HashSet _indicesAttachmentEntity = new HashSet(0);
            final k5.f_2 _infoAttachmentEntity = new k5.f_2("AttachmentEntity", _columnsAttachmentEntity, _foreignKeysAttachmentEntity, _indicesAttachmentEntity);
            final k5.f_2 _existingAttachmentEntity = k5.f_2.a(_db, "AttachmentEntity");
            if (!_infoAttachmentEntity.equals(_existingAttachmentEntity)) {
              return new w_2.c_2(false, "AttachmentEntity(com.evnelor.messenger.storage.AttachmentEntity).\n"
                      + " Expected:\n" + _infoAttachmentEntity + "\n"
                      + " Found:\n" + _existingAttachmentEntity);
            }
            final HashMap<String, k5.f_2.a_2> _columnsImageEntity = new HashMap<String, k5.f_2.a_2>(3);
            _columnsImageEntity.put("image_url", new k5.f_2.a_2("image_url", "TEXT", true, 1, null, 1));
            _columnsImageEntity.put("height", new k5.f_2.a_2("height", "INTEGER", false, 0, null, 1));
            _columnsImageEntity.put("width", new k5.f_2.a_2("width", "INTEGER", false, 0, null, 1));
            final HashSet _foreignKeysImageEntity = new HashSet(0);
            final HashSet _indicesImageEntity = new HashSet(0);
            final k5.f_2 _infoImageEntity = new k5.f_2("ImageEntity", _columnsImageEntity, _foreignKeysImageEntity, _indicesImageEntity);
            final k5.f_2 _existingImageEntity = k5.f_2.a(_db, "ImageEntity");
            if (!_infoImageEntity.equals(_existingImageEntity)) {
              return new w_2.c_2(false, "ImageEntity(com.evnelor.messenger.storage.ImageEntity).\n"
                      + " Expected:\n" + _infoImageEntity + "\n"
                      + " Found:\n" + _existingImageEntity);
            }
            final HashMap<String, k5.f_2.a_2> _columnsChatMemberEntity = new HashMap<String, k5.f_2.a_2>(8);
            // Position 2 because chatId is the first key column and chat_member_id the second, as
            // in PRIMARY KEY(chatId, chat_member_id).
            _columnsChatMemberEntity.put("chat_member_id", new k5.f_2.a_2("chat_member_id", "TEXT", true, 2, null, 1));
            _columnsChatMemberEntity.put("chatRole", new k5.f_2.a_2("chatRole", "TEXT", true, 0, null, 1));
            _columnsChatMemberEntity.put("cursor", new k5.f_2.a_2("cursor", "TEXT", false, 0, null, 1));
            _columnsChatMemberEntity.put("chatId", new k5.f_2.a_2("chatId", "TEXT", true, 1, null, 1));
            _columnsChatMemberEntity.put("channel_id", new k5.f_2.a_2("channel_id", "TEXT", true, 0, null, 1));
            _columnsChatMemberEntity.put("permalink", new k5.f_2.a_2("permalink", "TEXT", false, 0, null, 1));
            _columnsChatMemberEntity.put("name", new k5.f_2.a_2("name", "TEXT", false, 0, null, 1));
            _columnsChatMemberEntity.put("avatarUrl", new k5.f_2.a_2("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysChatMemberEntity = new HashSet(0);
            final HashSet _indicesChatMemberEntity = new HashSet(0);
            final k5.f_2 _infoChatMemberEntity = new k5.f_2("ChatMemberEntity", _columnsChatMemberEntity, _foreignKeysChatMemberEntity, _indicesChatMemberEntity);
            final k5.f_2 _existingChatMemberEntity = k5.f_2.a(_db, "ChatMemberEntity");
            if (!_infoChatMemberEntity.equals(_existingChatMemberEntity)) {
              return new w_2.c_2(false, "ChatMemberEntity(com.evnelor.messenger.storage.ChatMemberEntity).\n"
                      + " Expected:\n" + _infoChatMemberEntity + "\n"
                      + " Found:\n" + _existingChatMemberEntity);
            }
            final HashMap<String, k5.f_2.a_2> _columnsMyChannelChatMemberEntity = new HashMap<String, k5.f_2.a_2>(8);
            _columnsMyChannelChatMemberEntity.put("chat_member_id", new k5.f_2.a_2("chat_member_id", "TEXT", true, 2, null, 1));
            _columnsMyChannelChatMemberEntity.put("chatRole", new k5.f_2.a_2("chatRole", "TEXT", true, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("cursor", new k5.f_2.a_2("cursor", "TEXT", false, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("chatId", new k5.f_2.a_2("chatId", "TEXT", true, 1, null, 1));
            _columnsMyChannelChatMemberEntity.put("channel_id", new k5.f_2.a_2("channel_id", "TEXT", true, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("permalink", new k5.f_2.a_2("permalink", "TEXT", false, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("name", new k5.f_2.a_2("name", "TEXT", false, 0, null, 1));
            _columnsMyChannelChatMemberEntity.put("avatarUrl", new k5.f_2.a_2("avatarUrl", "TEXT", false, 0, null, 1));
            final HashSet _foreignKeysMyChannelChatMemberEntity = new HashSet(0);
            final HashSet _indicesMyChannelChatMemberEntity = new HashSet(0);
            final k5.f_2 _infoMyChannelChatMemberEntity = new k5.f_2("MyChannelChatMemberEntity", _columnsMyChannelChatMemberEntity, _foreignKeysMyChannelChatMemberEntity, _indicesMyChannelChatMemberEntity);
            final k5.f_2 _existingMyChannelChatMemberEntity = k5.f_2.a(_db, "MyChannelChatMemberEntity");
            if (!_infoMyChannelChatMemberEntity.equals(_existingMyChannelChatMemberEntity)) {
              return new w_2.c_2(false, "MyChannelChatMemberEntity(com.evnelor.messenger.storage.MyChannelChatMemberEntity).\n"
                      + " Expected:\n" + _infoMyChannelChatMemberEntity + "\n"
                      + " Found:\n" + _existingMyChannelChatMemberEntity);
            }
            // Reached only when all seven tables match.
            return new w_2.c_2(true, null);
         }
      }, "705e8060de2cde568c20eb1fbf291a38", "aefc4500cca1f003b2817986c0246049");
      final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a).c(configuration.b).b(openHelper).a();
      final h_2 _helper = configuration.c.a(_sqliteConfig);
      return _helper;
   }

   /**
    * No auto-migrations are declared. The map argument is ignored and a new empty list is
    * returned.
    */
   @Override
   public List k(Map autoMigrationSpecsMap) {
      List _autoMigrations = new ArrayList();
      return _autoMigrations;
   }

   /**
    * No auto-migration spec classes, so the set is empty.
    */
   @Override
   public Set q() {
      final HashSet _autoMigrationSpecs = new HashSet();
      return _autoMigrationSpecs;
   }

   /**
    * Only ChatDao is registered, and its converters come from ChatDaoImpl.
    */
   @Override
   public Map r() {
      final HashMap _typeConvertersMap = new HashMap();
      _typeConvertersMap.put(ChatDao.class, ChatDaoImpl.getRequiredConverters());
      return _typeConvertersMap;
   }
}
