/*
 * Stores and reads CommunityEntity rows through Room. The constructor binds one insert adapter,
 * one delete-by-id adapter and three reusable update statements to the same RoomDatabase. Each
 * write method binds its arguments by position and runs inside its own transaction. The readers
 * share one row mapping: columns are located by name, nullable text columns pass through isNull,
 * and subscribed round-trips as 0 or 1. getAll and getById query once on the calling thread and
 * release their statement right away, while getAllObservable and getLiveById rerun the query
 * whenever communityentity changes and release it in finalize.
 */
package storage;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import io.reactivex.Observable;

public final class CommunityDao_Impl extends CommunityDao {
  /**
   * Database that every adapter and statement below is bound to; all queries and transactions in
   * this class run against it.
   */
  private final RoomDatabase __db;

  /**
   * Insert path used by insertAll. Rows rejected by a constraint, such as a duplicate key, are
   * skipped silently instead of replacing the stored row.
   */
  private final EntityInsertionAdapter<CommunityEntity> __insertionAdapterOfCommunityEntity;

  private final EntityDeletionOrUpdateAdapter<CommunityEntity> __deletionAdapterOfCommunityEntity;

  private final SharedSQLiteStatement __updateSubscribedAdapterOfcommunityentity;

  private final SharedSQLiteStatement __updateRatingAdapterOfcommunityentity;

  private final SharedSQLiteStatement __updateTitleAdapterOfcommunityentity;

  public CommunityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommunityEntity = new EntityInsertionAdapter<CommunityEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder positions that bind() fills, from id at 1
        // through description at 12.
        return "INSERT OR IGNORE INTO `CommunityEntity` (`id`,`title`,`permalink`,`subscribed`,`bigImageUrl`,`mediumImageUrl`,`smallImageUrl`,`subscriptionsCount`,`rating`,`lastRatingReset`,`subTitle`,`description`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunityEntity value) {
        stmt.bindLong(1, value.getId());
        // title and permalink are bound with no null check, so entities passed in are expected to
        // carry both.
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getPermalink());
        final int _tmp;
        // subscribed is stored as 1 or 0; the readers below map any nonzero value back to true.
        _tmp = value.isSubscribed() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The five nullable text columns are written as SQL NULL instead of a string when the
        // getter returns null.
        if (value.getBigImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBigImageUrl());
        }
        if (value.getMediumImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMediumImageUrl());
        }
        if (value.getSmallImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSmallImageUrl());
        }
        stmt.bindLong(8, value.getSubscriptionsCount());
        // rating is written in full here; updateRating later changes only this column for one id.
        stmt.bindLong(9, value.getRating());
        // lastRatingReset is bound as a long and read back with getLong, while subscriptionsCount
        // and rating are read with getInt.
        stmt.bindLong(10, value.getLastRatingReset());
        if (value.getSubTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
      }
    };
    // Matches on id alone; this delete ignores every other field of the passed entity.
    this.__deletionAdapterOfCommunityEntity = new EntityDeletionOrUpdateAdapter<CommunityEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CommunityEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunityEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Shared statements compile once and are reused through acquire and release; each update
    // method returns its statement in a finally block.
    this.__updateSubscribedAdapterOfcommunityentity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "update communityentity set subscribed = ? where id = ?";
        return query;
      }
    };
    this.__updateRatingAdapterOfcommunityentity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "update communityentity set rating = ? where id = ?";
        return query;
      }
    };
    this.__updateTitleAdapterOfcommunityentity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is title, the three image URLs, subscribed, permalink, subTitle,
        // description, subscriptionsCount, then id. rating and lastRatingReset are left untouched.
        final String query = "update communityentity set title = ?, bigImageUrl = ?, mediumImageUrl = ?, smallImageUrl = ?, subscribed = ?, permalink = ?, subTitle = ?, description = ?, subscriptionsCount = ? where id = ?";
        return query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps to an int, long, boolean or String.
    return Collections.emptyList();
  }

  @Override
  public void insertAll(CommunityEntity... communityEntities) {
    // Room's guard that throws if a suspending transaction is active, checked before any blocking
    // statement runs; each blocking method here starts with it.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole batch. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back rows already inserted. For example, insertAll(a, b, c)
    // failing on b keeps a out too.
    __db.beginTransaction();
    try {
      // The whole array goes through one adapter call. endTransaction is in the finally block, so it is reached
      // even if this throws.
      __insertionAdapterOfCommunityEntity.insert(communityEntities);
      // Reached only after every element was handed to the adapter without an exception;
      // endTransaction then commits.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotIn(List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM communityentity where id not in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call rather than shared, because the placeholder count changes with the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // Binding starts at index 1 because SQLite placeholders are 1-based; _argIndex stays in step
      // with list order.
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The SQL is built and bound before beginTransaction; only the execution sits inside the try.
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded, so callers cannot tell how many rows
      // were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSubscribed(int communityId, boolean subscribed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateSubscribedAdapterOfcommunityentity.acquire();
    int _argIndex = 1;
    final int _tmp;
    // updateSubscribed(12, true) binds 1 then 12. An id with no row updates nothing and raises no
    // error.
    _tmp = subscribed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, communityId);
    try {
      // beginTransaction sits inside the outer try, so release also runs if starting the
      // transaction throws.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally always passes the statement to release, even when execution or endTransaction throws.
      __updateSubscribedAdapterOfcommunityentity.release(_stmt);
    }
  }

  @Override
  public void updateRating(int communityId, int rating) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateRatingAdapterOfcommunityentity.acquire();
    int _argIndex = 1;
    // Same shape as updateSubscribed: rating goes to position 1 and communityId to 2. A swapped
    // pair would update the wrong row or none, with no error.
    _stmt.bindLong(_argIndex, rating);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, communityId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateRatingAdapterOfcommunityentity.release(_stmt);
    }
  }

  @Override
  public void updateDetails(int communityId, String title, String bigImageUrl,
      String mediumImageUrl, String smallImageUrl, boolean subscribed, String permalink,
      int subscriptionsCount, String subTitle, String description) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateTitleAdapterOfcommunityentity.acquire();
    int _argIndex = 1;
    // title at 1 and permalink at 6 are bound without null checks; the four other strings accept
    // null and store SQL NULL.
    _stmt.bindString(_argIndex, title);
    _argIndex = 2;
    if (bigImageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bigImageUrl);
    }
    _argIndex = 3;
    if (mediumImageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediumImageUrl);
    }
    _argIndex = 4;
    if (smallImageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, smallImageUrl);
    }
    // Positions 5 to 10 follow the SQL order: subscribed as 1 or 0, permalink, subTitle,
    // description, subscriptionsCount, then the id in the WHERE clause.
    _argIndex = 5;
    final int _tmp;
    _tmp = subscribed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 6;
    _stmt.bindString(_argIndex, permalink);
    _argIndex = 7;
    if (subTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subTitle);
    }
    _argIndex = 8;
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 9;
    // subscriptionsCount widens from int to long here, so every int value fits.
    _stmt.bindLong(_argIndex, subscriptionsCount);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, communityId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateTitleAdapterOfcommunityentity.release(_stmt);
    }
  }

  @Override
  public List<CommunityEntity> getAll() {
    // Rows come back with the highest rating first; the query leaves the order among equal ratings
    // undefined.
    final String _sql = "select * from communityentity order by rating desc";
    // Acquired with 0 bind arguments and released in the finally below, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, after the suspending-transaction check above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, and getColumnIndexOrThrow throws if one is absent, so the
      // result does not depend on the table's column order.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPermalink = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImageUrl");
      final int _cursorIndexOfMediumImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImageUrl");
      final int _cursorIndexOfSmallImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallImageUrl");
      final int _cursorIndexOfSubscriptionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionsCount");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLastRatingReset = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRatingReset");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // Sized from the row count; an empty table returns an empty list, never null.
      final List<CommunityEntity> _result = new ArrayList<CommunityEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommunityEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPermalink;
        _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
        final boolean _tmpSubscribed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp != 0;
        final String _tmpBigImageUrl;
        // Each nullable text column checks isNull first so that SQL NULL becomes Java null; title
        // and permalink are read without this check.
        if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
          _tmpBigImageUrl = null;
        } else {
          _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
        }
        final String _tmpMediumImageUrl;
        if (_cursor.isNull(_cursorIndexOfMediumImageUrl)) {
          _tmpMediumImageUrl = null;
        } else {
          _tmpMediumImageUrl = _cursor.getString(_cursorIndexOfMediumImageUrl);
        }
        final String _tmpSmallImageUrl;
        if (_cursor.isNull(_cursorIndexOfSmallImageUrl)) {
          _tmpSmallImageUrl = null;
        } else {
          _tmpSmallImageUrl = _cursor.getString(_cursorIndexOfSmallImageUrl);
        }
        final int _tmpSubscriptionsCount;
        _tmpSubscriptionsCount = _cursor.getInt(_cursorIndexOfSubscriptionsCount);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final long _tmpLastRatingReset;
        // Read with getLong so the full 64-bit value written by bindLong at position 10 survives
        // the round trip.
        _tmpLastRatingReset = _cursor.getLong(_cursorIndexOfLastRatingReset);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        // Constructor arguments follow the table's column order, with id first and description
        // last.
        _item = new CommunityEntity(_tmpId,_tmpTitle,_tmpPermalink,_tmpSubscribed,_tmpBigImageUrl,_tmpMediumImageUrl,_tmpSmallImageUrl,_tmpSubscriptionsCount,_tmpRating,_tmpLastRatingReset,_tmpSubTitle,_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanup steps sit in finally, so a mapping exception still closes the cursor and
      // returns the query to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<CommunityEntity>> getAllObservable() {
    final String _sql = "select * from communityentity order by rating desc";
    // One statement serves every rerun of the callable, so it cannot be released after a single
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable each time the communityentity table is invalidated and emits the
    // fresh list. Subscribers therefore see changes made by insertAll, the updates and
    // deleteNotIn.
    return RxRoom.createObservable(__db, new String[]{"communityentity"}, new Callable<List<CommunityEntity>>() {
      @Override
      public List<CommunityEntity> call() throws Exception {
        // This query runs each time Room re-evaluates the Observable, not on the thread that
        // called getAllObservable.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The mapping repeats getAll's: lookups by name, isNull checks on the five nullable text
          // columns, and any nonzero subscribed read as true.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPermalink = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
          final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
          final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImageUrl");
          final int _cursorIndexOfMediumImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImageUrl");
          final int _cursorIndexOfSmallImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallImageUrl");
          final int _cursorIndexOfSubscriptionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionsCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfLastRatingReset = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRatingReset");
          final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final List<CommunityEntity> _result = new ArrayList<CommunityEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommunityEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPermalink;
            _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
            final boolean _tmpSubscribed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
            _tmpSubscribed = _tmp != 0;
            final String _tmpBigImageUrl;
            if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
              _tmpBigImageUrl = null;
            } else {
              _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
            }
            final String _tmpMediumImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediumImageUrl)) {
              _tmpMediumImageUrl = null;
            } else {
              _tmpMediumImageUrl = _cursor.getString(_cursorIndexOfMediumImageUrl);
            }
            final String _tmpSmallImageUrl;
            if (_cursor.isNull(_cursorIndexOfSmallImageUrl)) {
              _tmpSmallImageUrl = null;
            } else {
              _tmpSmallImageUrl = _cursor.getString(_cursorIndexOfSmallImageUrl);
            }
            final int _tmpSubscriptionsCount;
            _tmpSubscriptionsCount = _cursor.getInt(_cursorIndexOfSubscriptionsCount);
            final int _tmpRating;
            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
            final long _tmpLastRatingReset;
            _tmpLastRatingReset = _cursor.getLong(_cursorIndexOfLastRatingReset);
            final String _tmpSubTitle;
            if (_cursor.isNull(_cursorIndexOfSubTitle)) {
              _tmpSubTitle = null;
            } else {
              _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item = new CommunityEntity(_tmpId,_tmpTitle,_tmpPermalink,_tmpSubscribed,_tmpBigImageUrl,_tmpMediumImageUrl,_tmpSmallImageUrl,_tmpSubscriptionsCount,_tmpRating,_tmpLastRatingReset,_tmpSubTitle,_tmpDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor closes on each run; the statement stays live for the next emission and
          // is released in finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the shared query when the callable itself is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public CommunityEntity getById(int id) {
    final String _sql = "select * from communityentity where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Like getAll, this runs synchronously on the caller's thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups by name match getAll; the row mapping below is the same, applied to at most
      // one row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPermalink = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImageUrl");
      final int _cursorIndexOfMediumImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImageUrl");
      final int _cursorIndexOfSmallImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallImageUrl");
      final int _cursorIndexOfSubscriptionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionsCount");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLastRatingReset = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRatingReset");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final CommunityEntity _result;
      // Only the first row is mapped. getById(42) with no row 42 returns null, so callers must
      // handle a missing community.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPermalink;
        _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
        final boolean _tmpSubscribed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp != 0;
        final String _tmpBigImageUrl;
        if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
          _tmpBigImageUrl = null;
        } else {
          _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
        }
        final String _tmpMediumImageUrl;
        if (_cursor.isNull(_cursorIndexOfMediumImageUrl)) {
          _tmpMediumImageUrl = null;
        } else {
          _tmpMediumImageUrl = _cursor.getString(_cursorIndexOfMediumImageUrl);
        }
        final String _tmpSmallImageUrl;
        if (_cursor.isNull(_cursorIndexOfSmallImageUrl)) {
          _tmpSmallImageUrl = null;
        } else {
          _tmpSmallImageUrl = _cursor.getString(_cursorIndexOfSmallImageUrl);
        }
        final int _tmpSubscriptionsCount;
        _tmpSubscriptionsCount = _cursor.getInt(_cursorIndexOfSubscriptionsCount);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final long _tmpLastRatingReset;
        _tmpLastRatingReset = _cursor.getLong(_cursorIndexOfLastRatingReset);
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result = new CommunityEntity(_tmpId,_tmpTitle,_tmpPermalink,_tmpSubscribed,_tmpBigImageUrl,_tmpMediumImageUrl,_tmpSmallImageUrl,_tmpSubscriptionsCount,_tmpRating,_tmpLastRatingReset,_tmpSubTitle,_tmpDescription);
      } else {
        // Reached both when no community has this id and when the table is empty.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cleanup in finally covers both the null result and a mapping exception.
      _statement.release();
    }
  }

  @Override
  public LiveData<CommunityEntity> getLiveById(int id) {
    final String _sql = "select * from communityentity where id = ?";
    // Bound once here; every rerun of the callable below reuses this id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room's LiveData reruns the query while observed whenever communityentity changes, outside a
    // transaction (the false argument).
    return __db.getInvalidationTracker().createLiveData(new String[]{"communityentity"}, false, new Callable<CommunityEntity>() {
      @Override
      public CommunityEntity call() throws Exception {
        // Each rerun opens a new cursor on the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPermalink = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
          final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
          final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImageUrl");
          final int _cursorIndexOfMediumImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImageUrl");
          final int _cursorIndexOfSmallImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallImageUrl");
          final int _cursorIndexOfSubscriptionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionsCount");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfLastRatingReset = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRatingReset");
          final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final CommunityEntity _result;
          // When moveToFirst fails there is no matching row, and the LiveData emits null,
          // including after the row is deleted.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPermalink;
            _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
            final boolean _tmpSubscribed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
            _tmpSubscribed = _tmp != 0;
            final String _tmpBigImageUrl;
            if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
              _tmpBigImageUrl = null;
            } else {
              _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
            }
            final String _tmpMediumImageUrl;
            if (_cursor.isNull(_cursorIndexOfMediumImageUrl)) {
              _tmpMediumImageUrl = null;
            } else {
              _tmpMediumImageUrl = _cursor.getString(_cursorIndexOfMediumImageUrl);
            }
            final String _tmpSmallImageUrl;
            if (_cursor.isNull(_cursorIndexOfSmallImageUrl)) {
              _tmpSmallImageUrl = null;
            } else {
              _tmpSmallImageUrl = _cursor.getString(_cursorIndexOfSmallImageUrl);
            }
            final int _tmpSubscriptionsCount;
            _tmpSubscriptionsCount = _cursor.getInt(_cursorIndexOfSubscriptionsCount);
            final int _tmpRating;
            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
            final long _tmpLastRatingReset;
            _tmpLastRatingReset = _cursor.getLong(_cursorIndexOfLastRatingReset);
            final String _tmpSubTitle;
            if (_cursor.isNull(_cursorIndexOfSubTitle)) {
              _tmpSubTitle = null;
            } else {
              _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result = new CommunityEntity(_tmpId,_tmpTitle,_tmpPermalink,_tmpSubscribed,_tmpBigImageUrl,_tmpMediumImageUrl,_tmpSmallImageUrl,_tmpSubscriptionsCount,_tmpRating,_tmpLastRatingReset,_tmpSubTitle,_tmpDescription);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // As in getAllObservable, only the cursor closes on each run.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the bound query once the callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
