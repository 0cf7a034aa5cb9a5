package com.evnelor.android.editor.data.db;

import androidx.room.InvalidationTracker;
import app.draft.DraftDao;
import app.draft.DraftDaoImpl;
import h5.w_2;
import m5.g_2;
import m5.h_2;
import migration.Migration1;
import migration.Migration2;
import app.recent.RecentDao;
import app.recent.RecentDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EditorDatabase_Impl extends EditorDatabase {

  /**
   * Volatile, so the unlocked read in recentDao() sees either null or a fully built DAO.
   */
  public volatile RecentDao _recentDao;

  public volatile DraftDao _draftDao;

  // Tracks changes on the tables of this database.
  @Override
  public InvalidationTracker h() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created in a() and dropped in b(), or changes to an
    // unlisted table go unseen.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecentEntity", "drafts", "draft_segments");
  }

  // Builds the open helper that creates, opens and validates the schema (version 3).
  @Override
  public h_2 i(final h5.h_2 configuration) {
    // Schema version 3; a() and g() below must describe the same schema.
    final w_2 _openHelper = new w_2(configuration, new w_2.b_2(3) {
      // Creates all tables.
      @Override
      public void a(final g_2 db) {
        db.m("CREATE TABLE IF NOT EXISTS `RecentEntity` (`uri` TEXT NOT NULL, `file_path` TEXT NOT NULL, `display_name` TEXT NOT NULL, `image_path` TEXT NOT NULL, `size` INTEGER NOT NULL, `last_request_at` INTEGER NOT NULL, PRIMARY KEY(`uri`))");
        db.m("CREATE TABLE IF NOT EXISTS `drafts` (`id` TEXT NOT NULL, `playbackMode` TEXT NOT NULL, `volume` REAL NOT NULL, `lastModified` INTEGER NOT NULL, `uri` TEXT, `startMs` INTEGER, `endMs` INTEGER, `recordId` INTEGER, `audio_volume` REAL, `title` TEXT, `artist` TEXT, `filePath` TEXT, PRIMARY KEY(`id`))");
        // ON DELETE CASCADE removes a draft's segments with the draft, but SQLite enforces it only
        // while foreign keys are on for the connection (see d()).
        db.m("CREATE TABLE IF NOT EXISTS `draft_segments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `shiftMs` INTEGER NOT NULL, `thumbUrl` TEXT NOT NULL, `cutterPreviewUrl` TEXT NOT NULL, `videoDuration` INTEGER NOT NULL, `recordId` INTEGER NOT NULL, `type` TEXT NOT NULL, `sourceWidth` INTEGER NOT NULL, `sourceHeight` INTEGER NOT NULL, `draftId` TEXT NOT NULL, `index` INTEGER NOT NULL, `volume` REAL NOT NULL, `backLoop` INTEGER NOT NULL, `userStartMs` INTEGER NOT NULL, `userEndMs` INTEGER NOT NULL, `possibleTitle` TEXT, `filePath` TEXT, FOREIGN KEY(`draftId`) REFERENCES `drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The name and column must match the index expected in g(), or validation fails.
        db.m("CREATE INDEX IF NOT EXISTS `index_draft_segments_draftId` ON `draft_segments` (`draftId`)");
        db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed after the callback below; change both
        // together whenever the schema changes.
        db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9fbaf3234e8dbbbd7f63e7ee195f3ec8')");
      }

      // Drops all tables and notifies the callbacks.
      @Override
      public void b(final g_2 db) {
        db.m("DROP TABLE IF EXISTS `RecentEntity`");
        db.m("DROP TABLE IF EXISTS `drafts`");
        db.m("DROP TABLE IF EXISTS `draft_segments`");
        // The list may be null. Its size is read once, so entries added during the loop are not
        // called.
        if (EditorDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = EditorDatabase_Impl.this.h.size(); _i < _size; _i++) {
            EditorDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(final g_2 db) {
        if (EditorDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = EditorDatabase_Impl.this.h.size(); _i < _size; _i++) {
            EditorDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      // Keeps the opened database, enables foreign keys and notifies the callbacks.
      @Override
      public void d(final g_2 db) {
        EditorDatabase_Impl.this.a = db;
        // SQLite starts each connection with foreign keys off. Without this line the cascade and
        // reference on draft_segments are not enforced.
        db.m("PRAGMA foreign_keys = ON");
        EditorDatabase_Impl.this.y(db);
        if (EditorDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = EditorDatabase_Impl.this.h.size(); _i < _size; _i++) {
            EditorDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(final g_2 db) {
      }

      @Override
      public void f(final g_2 db) {
        k5.b_2.b(db);
      }

      // Compares each table found in the database with the expected one.
      @Override
      public w_2.c_2 g(
          final g_2 db) {
        // Each entry gives the name, the type, true for NOT NULL, the primary key position (1 for
        // the key column, 0 otherwise), and two further values. They must mirror the CREATE
        // statement exactly.
        final HashMap<String, k5.f_2.a_2> _columnsRecentEntity = new HashMap<String, k5.f_2.a_2>(6);
        _columnsRecentEntity.put("uri", new k5.f_2.a_2("uri", "TEXT", true, 1, null, 1));
        _columnsRecentEntity.put("file_path", new k5.f_2.a_2("file_path", "TEXT", true, 0, null, 1));
        _columnsRecentEntity.put("display_name", new k5.f_2.a_2("display_name", "TEXT", true, 0, null, 1));
        _columnsRecentEntity.put("image_path", new k5.f_2.a_2("image_path", "TEXT", true, 0, null, 1));
        _columnsRecentEntity.put("size", new k5.f_2.a_2("size", "INTEGER", true, 0, null, 1));
        _columnsRecentEntity.put("last_request_at", new k5.f_2.a_2("last_request_at", "INTEGER", true, 0, null, 1));
        final HashSet<k5.f_2.c_2> _foreignKeysRecentEntity = new HashSet<k5.f_2.c_2>(0);
        final HashSet<k5.f_2.e_2> _indicesRecentEntity = new HashSet<k5.f_2.e_2>(0);
        final k5.f_2 _infoRecentEntity = new k5.f_2("RecentEntity", _columnsRecentEntity, _foreignKeysRecentEntity, _indicesRecentEntity);
        final k5.f_2 _existingRecentEntity = k5.f_2.a(db, "RecentEntity");
        // The check stops at the first table that differs, so later tables go unchecked and only
        // that table's expected and found shapes are reported.
        if (!_infoRecentEntity.equals(_existingRecentEntity)) {
          return new w_2.c_2(false, "RecentEntity(com.evnelor.android.editor.data.recent.RecentEntity).\n"
                  + " Expected:\n" + _infoRecentEntity + "\n"
                  + " Found:\n" + _existingRecentEntity);
        }
        // Capacity 12 is the column count. The eight columns added without NOT NULL are marked
        // false here.
        final HashMap<String, k5.f_2.a_2> _columnsDrafts = new HashMap<String, k5.f_2.a_2>(12);
        _columnsDrafts.put("id", new k5.f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsDrafts.put("playbackMode", new k5.f_2.a_2("playbackMode", "TEXT", true, 0, null, 1));
        _columnsDrafts.put("volume", new k5.f_2.a_2("volume", "REAL", true, 0, null, 1));
        _columnsDrafts.put("lastModified", new k5.f_2.a_2("lastModified", "INTEGER", true, 0, null, 1));
        _columnsDrafts.put("uri", new k5.f_2.a_2("uri", "TEXT", false, 0, null, 1));
        _columnsDrafts.put("startMs", new k5.f_2.a_2("startMs", "INTEGER", false, 0, null, 1));
        _columnsDrafts.put("endMs", new k5.f_2.a_2("endMs", "INTEGER", false, 0, null, 1));
        _columnsDrafts.put("recordId", new k5.f_2.a_2("recordId", "INTEGER", false, 0, null, 1));
        _columnsDrafts.put("audio_volume", new k5.f_2.a_2("audio_volume", "REAL", false, 0, null, 1));
        _columnsDrafts.put("title", new k5.f_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsDrafts.put("artist", new k5.f_2.a_2("artist", "TEXT", false, 0, null, 1));
        _columnsDrafts.put("filePath", new k5.f_2.a_2("filePath", "TEXT", false, 0, null, 1));
        final HashSet<k5.f_2.c_2> _foreignKeysDrafts = new HashSet<k5.f_2.c_2>(0);
        final HashSet<k5.f_2.e_2> _indicesDrafts = new HashSet<k5.f_2.e_2>(0);
        final k5.f_2 _infoDrafts = new k5.f_2("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
        final k5.f_2 _existingDrafts = k5.f_2.a(db, "drafts");
        if (!_infoDrafts.equals(_existingDrafts)) {
          return new w_2.c_2(false, "drafts(com.evnelor.android.editor.data.draft.DraftEntity).\n"
                  + " Expected:\n" + _infoDrafts + "\n"
                  + " Found:\n" + _existingDrafts);
        }
        // Capacity 20 is the column count. Only possibleTitle and filePath may be null.
        final HashMap<String, k5.f_2.a_2> _columnsDraftSegments = new HashMap<String, k5.f_2.a_2>(20);
        _columnsDraftSegments.put("id", new k5.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDraftSegments.put("uri", new k5.f_2.a_2("uri", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("startMs", new k5.f_2.a_2("startMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("endMs", new k5.f_2.a_2("endMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("shiftMs", new k5.f_2.a_2("shiftMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("thumbUrl", new k5.f_2.a_2("thumbUrl", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("cutterPreviewUrl", new k5.f_2.a_2("cutterPreviewUrl", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("videoDuration", new k5.f_2.a_2("videoDuration", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("recordId", new k5.f_2.a_2("recordId", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("type", new k5.f_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("sourceWidth", new k5.f_2.a_2("sourceWidth", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("sourceHeight", new k5.f_2.a_2("sourceHeight", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("draftId", new k5.f_2.a_2("draftId", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("index", new k5.f_2.a_2("index", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("volume", new k5.f_2.a_2("volume", "REAL", true, 0, null, 1));
        _columnsDraftSegments.put("backLoop", new k5.f_2.a_2("backLoop", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("userStartMs", new k5.f_2.a_2("userStartMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("userEndMs", new k5.f_2.a_2("userEndMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("possibleTitle", new k5.f_2.a_2("possibleTitle", "TEXT", false, 0, null, 1));
        _columnsDraftSegments.put("filePath", new k5.f_2.a_2("filePath", "TEXT", false, 0, null, 1));
        final HashSet<k5.f_2.c_2> _foreignKeysDraftSegments = new HashSet<k5.f_2.c_2>(1);
        // The arguments give the delete action, then the update action. This mirrors "ON UPDATE NO
        // ACTION ON DELETE CASCADE" on draftId referencing drafts(id).
        _foreignKeysDraftSegments.add(new k5.f_2.c_2("drafts", "CASCADE", "NO ACTION",Arrays.asList("draftId"), Arrays.asList("id")));
        final HashSet<k5.f_2.e_2> _indicesDraftSegments = new HashSet<k5.f_2.e_2>(1);
        // Non-unique, one ascending column. The name must match the CREATE INDEX in a().
        _indicesDraftSegments.add(new k5.f_2.e_2("index_draft_segments_draftId", false, Arrays.asList("draftId"), Arrays.asList("ASC")));
        final k5.f_2 _infoDraftSegments = new k5.f_2("draft_segments", _columnsDraftSegments, _foreignKeysDraftSegments, _indicesDraftSegments);
        final k5.f_2 _existingDraftSegments = k5.f_2.a(db, "draft_segments");
        if (!_infoDraftSegments.equals(_existingDraftSegments)) {
          return new w_2.c_2(false, "draft_segments(com.evnelor.android.editor.data.draft.DraftSegmentEntity).\n"
                  + " Expected:\n" + _infoDraftSegments + "\n"
                  + " Found:\n" + _existingDraftSegments);
        }
        // Reached only when all three tables match.
        return new w_2.c_2(true, null);
      }
    }, "9fbaf3234e8dbbbd7f63e7ee195f3ec8", "05385559a2cf0bb7600f55ddd6c99449");
    final h_2.b_2 _sqliteConfigBuilder = h_2.b_2.a(configuration.a)
            .c(configuration.b)
            .b(_openHelper)
            .a();
    final h_2 _helper = configuration.c.a(_sqliteConfigBuilder);
    return _helper;
  }

  // Auto-migrations of this database.
  @Override
  public List k(final Map p_autoMigrations) {
    final List _migrations = new ArrayList<>();
    _migrations.add(new Migration1());
    _migrations.add(new Migration2());
    return _migrations;
  }

  @Override
  public Set q() {
    return new HashSet<Class<?>>();
  }

  // Type converters required by each DAO.
  @Override
  public Map r() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecentDao.class, RecentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DraftDao.class, DraftDaoImpl.emptyDrafList());
    return _typeConvertersMap;
  }

  @Override
  public RecentDao recentDao() {
    // Double-checked lazy creation: at most one RecentDaoImpl per database, and no lock is taken
    // once it exists.
    if (_recentDao != null) {
      return _recentDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO between
        // the first check and entering the block.
        if(_recentDao == null) {
          _recentDao = new RecentDaoImpl(this);
        }
        return _recentDao;
      }
    }
  }

  @Override
  public DraftDao draftDao() {
    // Same double-checked pattern as recentDao(); _draftDao is volatile for the same reason.
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDaoImpl(this);
        }
        return _draftDao;
      }
    }
  }
}
