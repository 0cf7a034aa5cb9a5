package storage;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RxRoom;

import h5.c0_2;
import h5.j_2;
import h5.k_2;
import h5.t_2;
import h5.x_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import k5.a_2;
import k5.b_2;
import k5.e_2;

import sm.n_2;

/**
 * Every read here maps the same twelve columns by name into the CommunityEntity constructor in the
 * same argument order.
 */
public final class CommunityDao_Impl extends CommunityDao {
  private final t_2 __db;

  private final k_2<CommunityEntity> __insertionAdapterOfCommunityEntity;

  private final j_2<CommunityEntity> __deletionAdapterOfCommunityEntity;

  private final c0_2 __updateSubscribedAdapterOfcommunityentity;

  private final c0_2 __updateRatingAdapterOfcommunityentity;

  private final c0_2 __updateTitleAdapterOfcommunityentity;

  public CommunityDao_Impl(t_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommunityEntity = new k_2<CommunityEntity>(__db) {
      @Override
      public String e() {
        // OR IGNORE skips a row that hits a constraint conflict, such as a duplicate key, and
        // leaves the stored row unchanged. Changes go through the update methods.
        return "INSERT OR IGNORE INTO `CommunityEntity` (`id`,`title`,`permalink`,`subscribed`,`bigImageUrl`,`mediumImageUrl`,`smallImageUrl`,`subscriptionsCount`,`rating`,`lastRatingReset`,`subTitle`,`description`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(m5.k_2 stmt, CommunityEntity value) {
        // Positions 1 to 12 follow the column list in the INSERT; reordering one without the other
        // shifts values into the wrong columns.
        stmt.p0(1, value.getId());
        // title and permalink have no null branch here, unlike the image, subTitle and description
        // fields.
        stmt.g0(2, value.getTitle());
        stmt.g0(3, value.getPermalink());
        final int _tmp;
        // Stored as 1 or 0; every reader treats any nonzero value as true.
        _tmp = value.isSubscribed() ? 1 : 0;
        stmt.p0(4, _tmp);
        if (value.getBigImageUrl() == null) {
          stmt.B0(5);
        } else {
          stmt.g0(5, value.getBigImageUrl());
        }
        if (value.getMediumImageUrl() == null) {
          stmt.B0(6);
        } else {
          stmt.g0(6, value.getMediumImageUrl());
        }
        if (value.getSmallImageUrl() == null) {
          stmt.B0(7);
        } else {
          stmt.g0(7, value.getSmallImageUrl());
        }
        stmt.p0(8, value.getSubscriptionsCount());
        stmt.p0(9, value.getRating());
        stmt.p0(10, value.getLastRatingReset());
        if (value.getSubTitle() == null) {
          stmt.B0(11);
        } else {
          stmt.g0(11, value.getSubTitle());
        }
        if (value.getDescription() == null) {
          stmt.B0(12);
        } else {
          stmt.g0(12, value.getDescription());
        }
      }
    };
    this.__deletionAdapterOfCommunityEntity = new j_2<CommunityEntity>(__db) {
      @Override
      public String e() {
        // Matches on id alone; the entity's other fields play no part.
        return "DELETE FROM `CommunityEntity` WHERE `id` = ?";
      }

      @Override
      public void i(m5.k_2 stmt, CommunityEntity value) {
        // The id is the only value bound, at the single placeholder.
        stmt.p0(1, value.getId());
      }
    };
    // Bound by updateSubscribed: position 1 is subscribed, position 2 is the id.
    this.__updateSubscribedAdapterOfcommunityentity = new c0_2(__db) {
      @Override
      public String e() {
        final String query = "update communityentity set subscribed = ? where id = ?";
        return query;
      }
    };
    // Bound by updateRating: position 1 is rating, position 2 is the id.
    this.__updateRatingAdapterOfcommunityentity = new c0_2(__db) {
      @Override
      public String e() {
        final String query = "update communityentity set rating = ? where id = ?";
        return query;
      }
    };
    this.__updateTitleAdapterOfcommunityentity = new c0_2(__db) {
      @Override
      public String e() {
        // Despite the field name, this rewrites nine columns; rating and lastRatingReset keep
        // their stored values.
        final String query = "update communityentity set title = ?, bigImageUrl = ?, mediumImageUrl = ?, smallImageUrl = ?, subscribed = ?, permalink = ?, subTitle = ?, description = ?, subscriptionsCount = ? where id = ?";
        return query;
      }
    };
  }

  public static List<Object> emptyList() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(CommunityEntity... communityEntities) {
    __db.d();
    __db.e();
    try {
      // The whole array goes through one adapter call. j is in the finally block, so it is reached
      // even if this throws.
      __insertionAdapterOfCommunityEntity.k(communityEntities);
      __db.E();
    } finally {
      __db.j();
    }
  }

  @Override
  public void deleteNotIn(List<Integer> ids) {
    __db.d();
    final StringBuilder _stringBuilder = e_2.b();
    // Each id is bound to positions 1 to n in list order, so the SQL must hold exactly n
    // placeholders, one per id.
    _stringBuilder.append("DELETE FROM communityentity where id not in (");
    final int _inputSize = ids.size();
    e_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final m5.k_2 _stmt = __db.g(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      _stmt.p0(_argIndex, _item);
      _argIndex++;
    }
    // The SQL is built and bound before e; only the execution sits inside the try.
    __db.e();
    try {
      _stmt.o();
      __db.E();
    } finally {
      __db.j();
    }
  }

  @Override
  public void updateSubscribed(int communityId, boolean subscribed) {
    __db.d();
    final m5.k_2 _stmt = __updateSubscribedAdapterOfcommunityentity.b();
    int _argIndex = 1;
    final int _tmp;
    _tmp = subscribed ? 1 : 0;
    // Stored as 1 or 0 to match how readers decode the column.
    _stmt.p0(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.p0(_argIndex, communityId);
    try {
      __db.e();
      try {
        _stmt.o();
        __db.E();
      } finally {
        __db.j();
      }
    } finally {
      // The outer finally always passes the statement to h, even when execution or j throws.
      __updateSubscribedAdapterOfcommunityentity.h(_stmt);
    }
  }

  @Override
  public void updateRating(int communityId, int rating) {
    __db.d();
    final m5.k_2 _stmt = __updateRatingAdapterOfcommunityentity.b();
    int _argIndex = 1;
    // rating goes first and the id second, in the order of the two placeholders.
    _stmt.p0(_argIndex, rating);
    _argIndex = 2;
    _stmt.p0(_argIndex, communityId);
    try {
      __db.e();
      try {
        _stmt.o();
        __db.E();
      } finally {
        __db.j();
      }
    } finally {
      __updateRatingAdapterOfcommunityentity.h(_stmt);
    }
  }

  @Override
  public void updateDetails(int communityId, String title, String bigImageUrl,
      String mediumImageUrl, String smallImageUrl, boolean subscribed, String permalink,
      int subscriptionsCount, String subTitle, String description) {
    __db.d();
    final m5.k_2 _stmt = __updateTitleAdapterOfcommunityentity.b();
    int _argIndex = 1;
    // Positions 1 to 9 follow the SET list and 10 is the WHERE id. Keep them in step with the
    // query string.
    _stmt.g0(_argIndex, title);
    _argIndex = 2;
    if (bigImageUrl == null) {
      _stmt.B0(_argIndex);
    } else {
      _stmt.g0(_argIndex, bigImageUrl);
    }
    _argIndex = 3;
    if (mediumImageUrl == null) {
      _stmt.B0(_argIndex);
    } else {
      _stmt.g0(_argIndex, mediumImageUrl);
    }
    _argIndex = 4;
    if (smallImageUrl == null) {
      _stmt.B0(_argIndex);
    } else {
      _stmt.g0(_argIndex, smallImageUrl);
    }
    _argIndex = 5;
    final int _tmp;
    _tmp = subscribed ? 1 : 0;
    _stmt.p0(_argIndex, _tmp);
    _argIndex = 6;
    // permalink and title have no null branch, unlike the other string arguments.
    _stmt.g0(_argIndex, permalink);
    _argIndex = 7;
    if (subTitle == null) {
      _stmt.B0(_argIndex);
    } else {
      _stmt.g0(_argIndex, subTitle);
    }
    _argIndex = 8;
    if (description == null) {
      _stmt.B0(_argIndex);
    } else {
      _stmt.g0(_argIndex, description);
    }
    _argIndex = 9;
    // subscriptionsCount binds at 9 because it is last in the SET list, not where it sits in the
    // parameter list.
    _stmt.p0(_argIndex, subscriptionsCount);
    _argIndex = 10;
    _stmt.p0(_argIndex, communityId);
    try {
      __db.e();
      try {
        _stmt.o();
        __db.E();
      } finally {
        __db.j();
      }
    } finally {
      __updateTitleAdapterOfcommunityentity.h(_stmt);
    }
  }

  @Override
  public List<CommunityEntity> getAll() {
    // Highest rating first; rows with equal rating come back in no fixed order.
    final String _sql = "select * from communityentity order by rating desc";
    final x_2 _statement = x_2.v(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.c(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the mapping does not rely on the order select *
      // returns.
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
      final int _cursorIndexOfPermalink = a_2.e(_cursor, "permalink");
      final int _cursorIndexOfSubscribed = a_2.e(_cursor, "subscribed");
      final int _cursorIndexOfBigImageUrl = a_2.e(_cursor, "bigImageUrl");
      final int _cursorIndexOfMediumImageUrl = a_2.e(_cursor, "mediumImageUrl");
      final int _cursorIndexOfSmallImageUrl = a_2.e(_cursor, "smallImageUrl");
      final int _cursorIndexOfSubscriptionsCount = a_2.e(_cursor, "subscriptionsCount");
      final int _cursorIndexOfRating = a_2.e(_cursor, "rating");
      final int _cursorIndexOfLastRatingReset = a_2.e(_cursor, "lastRatingReset");
      final int _cursorIndexOfSubTitle = a_2.e(_cursor, "subTitle");
      final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
      // Sized from the row count; an empty table gives an empty list, never null.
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
        // Any nonzero stored value counts as subscribed.
        _tmpSubscribed = _tmp != 0;
        final String _tmpBigImageUrl;
        // Nullable columns are checked with isNull first, so SQL NULL becomes a null field.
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
        // lastRatingReset is read as a long; the other numeric columns are read as ints.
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
      // Cursor and statement are both released in finally, whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public n_2<List<CommunityEntity>> getAllObservable() {
    final String _sql = "select * from communityentity order by rating desc";
    final x_2 _statement = x_2.v(_sql, 0);
    // The Callable may run many times with the same statement, so call() closes only its cursor.
    return RxRoom.a(__db, false, new String[]{"communityentity"}, new Callable<List<CommunityEntity>>() {
      @Override
      public List<CommunityEntity> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.e(_cursor, "id");
          final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
          final int _cursorIndexOfPermalink = a_2.e(_cursor, "permalink");
          final int _cursorIndexOfSubscribed = a_2.e(_cursor, "subscribed");
          final int _cursorIndexOfBigImageUrl = a_2.e(_cursor, "bigImageUrl");
          final int _cursorIndexOfMediumImageUrl = a_2.e(_cursor, "mediumImageUrl");
          final int _cursorIndexOfSmallImageUrl = a_2.e(_cursor, "smallImageUrl");
          final int _cursorIndexOfSubscriptionsCount = a_2.e(_cursor, "subscriptionsCount");
          final int _cursorIndexOfRating = a_2.e(_cursor, "rating");
          final int _cursorIndexOfLastRatingReset = a_2.e(_cursor, "lastRatingReset");
          final int _cursorIndexOfSubTitle = a_2.e(_cursor, "subTitle");
          final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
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
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement outlives individual calls and is released only here.
        _statement.release();
      }
    });
  }

  @Override
  public CommunityEntity getById(int id) {
    final String _sql = "select * from communityentity where id = ?";
    final x_2 _statement = x_2.v(_sql, 1);
    int _argIndex = 1;
    _statement.p0(_argIndex, id);
    __db.d();
    final Cursor _cursor = b_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
      final int _cursorIndexOfPermalink = a_2.e(_cursor, "permalink");
      final int _cursorIndexOfSubscribed = a_2.e(_cursor, "subscribed");
      final int _cursorIndexOfBigImageUrl = a_2.e(_cursor, "bigImageUrl");
      final int _cursorIndexOfMediumImageUrl = a_2.e(_cursor, "mediumImageUrl");
      final int _cursorIndexOfSmallImageUrl = a_2.e(_cursor, "smallImageUrl");
      final int _cursorIndexOfSubscriptionsCount = a_2.e(_cursor, "subscriptionsCount");
      final int _cursorIndexOfRating = a_2.e(_cursor, "rating");
      final int _cursorIndexOfLastRatingReset = a_2.e(_cursor, "lastRatingReset");
      final int _cursorIndexOfSubTitle = a_2.e(_cursor, "subTitle");
      final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
      final CommunityEntity _result;
      // Reads only the first row; no matching id returns null.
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<CommunityEntity> getLiveById(int id) {
    final String _sql = "select * from communityentity where id = ?";
    final x_2 _statement = x_2.v(_sql, 1);
    int _argIndex = 1;
    _statement.p0(_argIndex, id);
    // The statement is shared by every run of the Callable and is released only in finalize.
    return __db.n().e(new String[]{"communityentity"}, false, new Callable<CommunityEntity>() {
      @Override
      public CommunityEntity call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.e(_cursor, "id");
          final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
          final int _cursorIndexOfPermalink = a_2.e(_cursor, "permalink");
          final int _cursorIndexOfSubscribed = a_2.e(_cursor, "subscribed");
          final int _cursorIndexOfBigImageUrl = a_2.e(_cursor, "bigImageUrl");
          final int _cursorIndexOfMediumImageUrl = a_2.e(_cursor, "mediumImageUrl");
          final int _cursorIndexOfSmallImageUrl = a_2.e(_cursor, "smallImageUrl");
          final int _cursorIndexOfSubscriptionsCount = a_2.e(_cursor, "subscriptionsCount");
          final int _cursorIndexOfRating = a_2.e(_cursor, "rating");
          final int _cursorIndexOfLastRatingReset = a_2.e(_cursor, "lastRatingReset");
          final int _cursorIndexOfSubTitle = a_2.e(_cursor, "subTitle");
          final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
          final CommunityEntity _result;
          // Reads only the first row; the result is null when no row has this id.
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
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
