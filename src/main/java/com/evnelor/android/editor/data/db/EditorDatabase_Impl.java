/*
 * Implements the Room database for recent items and drafts with their segments, creating and
 * checking the three tables behind the RecentDao and DraftDao accessors. createOpenHelper() wraps
 * a RoomOpenHelper delegate that creates the schema on a fresh file, validates it column by column
 * on open and turns on foreign keys so segment rows cascade with their draft. The invalidation
 * tracker and clearAllTables() work on the same three table names. DAO instances are created
 * lazily, once per database object, under this object's lock.
 */
package com.evnelor.android.editor.data.db;

import androidx.room.InvalidationTracker;
import app.draft.DraftDao;
import app.draft.DraftDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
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
   * Written once under the lock in recentDao(); volatile so other threads that read it without the
   * lock see a fully built instance.
   */
  public volatile RecentDao _recentDao;

  /**
   * Same lazy, lock-guarded publication as _recentDao, used by draftDao().
   */
  public volatile DraftDao _draftDao;

  // Tracks changes on the tables of this database.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has FTS shadow tables and no database views are
    // declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created in createAllTables() and dropped in dropAllTables(), or changes to an
    // unlisted table go unseen.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecentEntity", "drafts", "draft_segments");
  }

  // Builds the open helper that creates, opens and validates the schema (version 3).
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Schema version 3; createAllTables() and onValidateSchema() below must describe the same schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Creates all tables.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // uri is the sole primary key, so there is at most one RecentEntity row per uri.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecentEntity` (`uri` TEXT NOT NULL, `file_path` TEXT NOT NULL, `display_name` TEXT NOT NULL, `image_path` TEXT NOT NULL, `size` INTEGER NOT NULL, `last_request_at` INTEGER NOT NULL, PRIMARY KEY(`uri`))");
        // The first four columns are NOT NULL; the rest accept NULL, and onValidateSchema() must
        // mark them notNull false or validation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`id` TEXT NOT NULL, `playbackMode` TEXT NOT NULL, `volume` REAL NOT NULL, `lastModified` INTEGER NOT NULL, `uri` TEXT, `startMs` INTEGER, `endMs` INTEGER, `recordId` INTEGER, `audio_volume` REAL, `title` TEXT, `artist` TEXT, `filePath` TEXT, PRIMARY KEY(`id`))");
        // ON DELETE CASCADE removes a draft's segments with the draft, but SQLite enforces it only
        // while foreign keys are on for the connection (see onOpen()).
        db.execSQL("CREATE TABLE IF NOT EXISTS `draft_segments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `shiftMs` INTEGER NOT NULL, `thumbUrl` TEXT NOT NULL, `cutterPreviewUrl` TEXT NOT NULL, `videoDuration` INTEGER NOT NULL, `recordId` INTEGER NOT NULL, `type` TEXT NOT NULL, `sourceWidth` INTEGER NOT NULL, `sourceHeight` INTEGER NOT NULL, `draftId` TEXT NOT NULL, `index` INTEGER NOT NULL, `volume` REAL NOT NULL, `backLoop` INTEGER NOT NULL, `userStartMs` INTEGER NOT NULL, `userEndMs` INTEGER NOT NULL, `possibleTitle` TEXT, `filePath` TEXT, FOREIGN KEY(`draftId`) REFERENCES `drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The name and column must match the index expected in onValidateSchema(), or validation fails.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_draft_segments_draftId` ON `draft_segments` (`draftId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under the fixed row id 42; it must equal the first hash passed
        // to RoomOpenHelper below, which is checked against this row when an existing file is
        // opened.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9fbaf3234e8dbbbd7f63e7ee195f3ec8')");
      }

      // Drops all tables and notifies the callbacks.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `RecentEntity`");
        db.execSQL("DROP TABLE IF EXISTS `drafts`");
        db.execSQL("DROP TABLE IF EXISTS `draft_segments`");
        // mCallbacks is null when no callbacks were registered, so each notification loop is
        // guarded.
        if (EditorDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EditorDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EditorDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables() on a new database file and only forwards the event to the
      // registered callbacks.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (EditorDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EditorDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EditorDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Keeps the opened database, enables foreign keys and notifies the callbacks.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Assigned first so the database object already holds this connection while the tracker
        // and callbacks below run.
        EditorDatabase_Impl.this.mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker needs the open connection to set up its change tracking on the three tables
        // listed in createInvalidationTracker().
        EditorDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (EditorDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EditorDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EditorDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Nothing runs after migrations; schema checking is left to onValidateSchema().
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each table found in the database with the expected one.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // Column arguments are name, type affinity, notNull, primary key position (1 for the first
        // key column, 0 for none) and default value; for example uri is TEXT, NOT NULL, key
        // position 1, no default.
        final HashMap<String, TableInfo.Column> _columnsRecentEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsRecentEntity.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, 1));
        _columnsRecentEntity.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
        _columnsRecentEntity.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
        _columnsRecentEntity.put("image_path", new TableInfo.Column("image_path", "TEXT", true, 0, null, 1));
        _columnsRecentEntity.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsRecentEntity.put("last_request_at", new TableInfo.Column("last_request_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentEntity = new TableInfo("RecentEntity", _columnsRecentEntity, _foreignKeysRecentEntity, _indicesRecentEntity);
        // Reads the table as it exists in the file; equals() then compares its columns, foreign
        // keys and indices with the expected description built above.
        final TableInfo _existingRecentEntity = TableInfo.read(db, "RecentEntity");
        // Tables are checked in order and the first mismatch is returned, so later tables are not
        // examined; a false result makes the open fail with the expected and found descriptions.
        if (!_infoRecentEntity.equals(_existingRecentEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RecentEntity(com.evnelor.android.editor.data.recent.RecentEntity).\n"
                  + " Expected:\n" + _infoRecentEntity + "\n"
                  + " Found:\n" + _existingRecentEntity);
        }
        // Twelve entries, one per column of the drafts CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsDrafts = new HashMap<String, TableInfo.Column>(12);
        _columnsDrafts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDrafts.put("playbackMode", new TableInfo.Column("playbackMode", "TEXT", true, 0, null, 1));
        _columnsDrafts.put("volume", new TableInfo.Column("volume", "REAL", true, 0, null, 1));
        _columnsDrafts.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        // From uri onward notNull is false, matching the nullable columns in createAllTables().
        _columnsDrafts.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        _columnsDrafts.put("startMs", new TableInfo.Column("startMs", "INTEGER", false, 0, null, 1));
        _columnsDrafts.put("endMs", new TableInfo.Column("endMs", "INTEGER", false, 0, null, 1));
        _columnsDrafts.put("recordId", new TableInfo.Column("recordId", "INTEGER", false, 0, null, 1));
        _columnsDrafts.put("audio_volume", new TableInfo.Column("audio_volume", "REAL", false, 0, null, 1));
        _columnsDrafts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDrafts.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
        _columnsDrafts.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        // drafts has no foreign keys or indices, so both sets stay empty and must also be empty in
        // the file.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrafts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrafts = new TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
        final TableInfo _existingDrafts = TableInfo.read(db, "drafts");
        if (!_infoDrafts.equals(_existingDrafts)) {
          return new RoomOpenHelper.ValidationResult(false, "drafts(com.evnelor.android.editor.data.draft.DraftEntity).\n"
                  + " Expected:\n" + _infoDrafts + "\n"
                  + " Found:\n" + _existingDrafts);
        }
        // Twenty entries, one per column of draft_segments, with id as the only primary key
        // column.
        final HashMap<String, TableInfo.Column> _columnsDraftSegments = new HashMap<String, TableInfo.Column>(20);
        _columnsDraftSegments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDraftSegments.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("startMs", new TableInfo.Column("startMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("endMs", new TableInfo.Column("endMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("shiftMs", new TableInfo.Column("shiftMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("cutterPreviewUrl", new TableInfo.Column("cutterPreviewUrl", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsDraftSegments.put("sourceWidth", new TableInfo.Column("sourceWidth", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("sourceHeight", new TableInfo.Column("sourceHeight", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("draftId", new TableInfo.Column("draftId", "TEXT", true, 0, null, 1));
        // index is an SQL keyword, which is why the CREATE TABLE statement quotes every name in
        // backticks.
        _columnsDraftSegments.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("volume", new TableInfo.Column("volume", "REAL", true, 0, null, 1));
        _columnsDraftSegments.put("backLoop", new TableInfo.Column("backLoop", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("userStartMs", new TableInfo.Column("userStartMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("userEndMs", new TableInfo.Column("userEndMs", "INTEGER", true, 0, null, 1));
        _columnsDraftSegments.put("possibleTitle", new TableInfo.Column("possibleTitle", "TEXT", false, 0, null, 1));
        _columnsDraftSegments.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftSegments = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns; they must match the FOREIGN KEY clause of the CREATE TABLE statement
        // exactly.
        _foreignKeysDraftSegments.add(new TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",Arrays.asList("draftId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDraftSegments = new HashSet<TableInfo.Index>(1);
        // Non-unique, one ascending column. The name must match the CREATE INDEX in createAllTables().
        _indicesDraftSegments.add(new TableInfo.Index("index_draft_segments_draftId", false, Arrays.asList("draftId"), Arrays.asList("ASC")));
        final TableInfo _infoDraftSegments = new TableInfo("draft_segments", _columnsDraftSegments, _foreignKeysDraftSegments, _indicesDraftSegments);
        final TableInfo _existingDraftSegments = TableInfo.read(db, "draft_segments");
        if (!_infoDraftSegments.equals(_existingDraftSegments)) {
          return new RoomOpenHelper.ValidationResult(false, "draft_segments(com.evnelor.android.editor.data.draft.DraftSegmentEntity).\n"
                  + " Expected:\n" + _infoDraftSegments + "\n"
                  + " Found:\n" + _existingDraftSegments);
        }
        // All three tables matched, so the open proceeds with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9fbaf3234e8dbbbd7f63e7ee195f3ec8", "05385559a2cf0bb7600f55ddd6c99449");
    // The name comes straight from the configuration, and the RoomOpenHelper is installed as the
    // callback that receives create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    // The configured factory builds the real helper; this method only returns it and never opens
    // the database itself.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks to commit, so deleting drafts before draft_segments cannot fail
      // partway; by commit both tables are empty and no reference is left dangling.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `RecentEntity`");
      _db.execSQL("DELETE FROM `drafts`");
      _db.execSQL("DELETE FROM `draft_segments`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it succeeded or not; the cursor is closed at once
      // because only the checkpoint matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction on this
      // connection is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Auto-migrations of this database.
  @Override
  public List getAutoMigrations(final Map p_autoMigrations) {
    // Migration1 is added before Migration2 and the list is returned in that order; the passed map
    // is not read.
    final List _migrations = new ArrayList<>();
    _migrations.add(new Migration1());
    _migrations.add(new Migration2());
    return _migrations;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // An empty set means no auto-migration needs a spec class supplied at build time.
    return new HashSet<Class<?>>();
  }

  // Type converters required by each DAO.
  @Override
  public Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to the converter classes its implementation reports through its
    // static method.
    _typeConvertersMap.put(RecentDao.class, RecentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DraftDao.class, DraftDaoImpl.getEmptyList());
    return _typeConvertersMap;
  }

  @Override
  public RecentDao recentDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two racing threads from each building one, so every caller gets the same instance.
    if (_recentDao != null) {
      return _recentDao;
    } else {
      synchronized(this) {
        if(_recentDao == null) {
          _recentDao = new RecentDaoImpl(this);
        }
        return _recentDao;
      }
    }
  }

  @Override
  public DraftDao draftDao() {
    // Same double-checked pattern as recentDao(), guarded by the same lock on this database
    // object.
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
