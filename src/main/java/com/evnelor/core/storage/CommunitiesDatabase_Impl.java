/*
 * Builds the SQLite side of CommunitiesDatabase on Room. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops, opens and validates the single CommunityEntity table, then hands
 * it to the open-helper factory from the configuration. The identity hash written into
 * room_master_table is the same as the first hash passed to RoomOpenHelper, so the two must change
 * together whenever the table layout changes. clearAllTables, the invalidation tracker and the DAO
 * getter all work on that same table. The DAO is created lazily, once per database instance, and
 * then shared.
 */
package com.evnelor.core.storage;

import androidx.room.InvalidationTracker;

import storage.CommunityDao;
import storage.CommunityDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommunitiesDatabase_Impl extends CommunitiesDatabase {
  // Volatile so the unsynchronized first read in getCommunityDao sees an instance that another
  // thread has fully published inside the synchronized block.
  public volatile CommunityDao _communityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version that this delegate describes to RoomOpenHelper; a stored
    // database at another version goes through migration instead of createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns, types and NOT NULL flags here must stay in step with the TableInfo built in
        // onValidateSchema(); any difference makes onValidateSchema() report a failed validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommunityEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `permalink` TEXT NOT NULL, `subscribed` INTEGER NOT NULL, `bigImageUrl` TEXT, `mediumImageUrl` TEXT, `smallImageUrl` TEXT, `subscriptionsCount` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `lastRatingReset` INTEGER NOT NULL, `subTitle` TEXT, `description` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash; this string must equal the first hash argument passed
        // to RoomOpenHelper below, which Room compares with it on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'da91ace2c8b2b231b74720778037cb31')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table is dropped before the mCallbacks run; mCallbacks may be null, so it is checked first.
        _db.execSQL("DROP TABLE IF EXISTS `CommunityEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The field mDatabase is assigned before internalInitInvalidationTracker(_db) and the mCallbacks run, so they already see this
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration; DBUtil removes FTS sync triggers from the database first.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The first five Column arguments are name, type affinity, NOT NULL flag, primary-key
        // position and default value, so id has position 1 and every other column has 0, meaning
        // it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsCommunityEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsCommunityEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCommunityEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsCommunityEntity.put("permalink", new TableInfo.Column("permalink", "TEXT", true, 0, null, 1));
        _columnsCommunityEntity.put("subscribed", new TableInfo.Column("subscribed", "INTEGER", true, 0, null, 1));
        // The three image URLs, subTitle and description are the only nullable columns, matching
        // the columns without NOT NULL in createAllTables.
        _columnsCommunityEntity.put("bigImageUrl", new TableInfo.Column("bigImageUrl", "TEXT", false, 0, null, 1));
        _columnsCommunityEntity.put("mediumImageUrl", new TableInfo.Column("mediumImageUrl", "TEXT", false, 0, null, 1));
        _columnsCommunityEntity.put("smallImageUrl", new TableInfo.Column("smallImageUrl", "TEXT", false, 0, null, 1));
        _columnsCommunityEntity.put("subscriptionsCount", new TableInfo.Column("subscriptionsCount", "INTEGER", true, 0, null, 1));
        _columnsCommunityEntity.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0, null, 1));
        _columnsCommunityEntity.put("lastRatingReset", new TableInfo.Column("lastRatingReset", "INTEGER", true, 0, null, 1));
        _columnsCommunityEntity.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
        _columnsCommunityEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are declared, so the live table must have none either for the
        // comparison below to succeed.
        final HashSet _foreignKeysCommunityEntity = new HashSet(0);
        final HashSet _indicesCommunityEntity = new HashSet(0);
        final TableInfo _infoCommunityEntity = new TableInfo("CommunityEntity", _columnsCommunityEntity, _foreignKeysCommunityEntity, _indicesCommunityEntity);
        // TableInfo.read inspects the live table in _db, and equals then compares its name,
        // columns, foreign keys and indices with the expected shape.
        final TableInfo _existingCommunityEntity = TableInfo.read(_db, "CommunityEntity");
        if (! _infoCommunityEntity.equals(_existingCommunityEntity)) {
          // The message prints both TableInfo values so the differing column can be read from the
          // failure; RoomOpenHelper turns a false result into an exception when opening.
          return new RoomOpenHelper.ValidationResult(false, "CommunityEntity(com.evnelor.core.storage.CommunityEntity).\n"
                  + " Expected:\n" + _infoCommunityEntity + "\n"
                  + " Found:\n" + _existingCommunityEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "da91ace2c8b2b231b74720778037cb31", "59e3a11cea82ddc4e1e9087558adee6b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed, since the
    // delete, checkpoint and VACUUM below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside Room's transaction, and endTransaction in finally ends it even if
      // execSQL throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CommunityEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves pending pages into the main file before VACUUM compacts it;
      // the cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction; for example, when clearAllTables runs inside
      // an outer transaction, endTransaction only closes the nested level, inTransaction stays
      // true and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps stay empty and only CommunityEntity is
    // tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CommunityEntity");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typesMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes that its implementation reports, so Room can
    // check them against the converters supplied when the database is built.
    _typesMap.put(CommunityDao.class, CommunityDao_Impl.getRequiredConverters());
    return _typesMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so Room has nothing to instantiate
    // or run automatically here or in getAutoMigrations.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecsMap) {
    return new ArrayList<>();
  }

  @Override
  public CommunityDao getCommunityDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock keeps two racing threads from building two instances.
    if (_communityDao != null) {
      return _communityDao;
    } else {
      synchronized(this) {
        if(_communityDao == null) {
          _communityDao = new CommunityDao_Impl(this);
        }
        return _communityDao;
      }
    }
  }
}
