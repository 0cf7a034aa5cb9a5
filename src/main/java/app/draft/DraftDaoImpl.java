/*
 * Stores editing drafts and their ordered video segments in two SQLite tables through Room, and
 * reads them back as DraftWithSegments objects. Writes go through upsert adapters that try an
 * INSERT first and fall back to an UPDATE keyed by id, so a caller can save the same draft
 * repeatedly without checking whether it exists. Reads make two passes. The first query loads
 * draft rows and collects their ids into an ArrayMap of empty lists. fillSegments then runs one IN
 * query over `draft_segments` and fills those lists before each draft is built. Every suspend
 * method hands its Callable to CoroutinesRoom.execute, so the SQL runs off the caller's coroutine
 * and resumes it with the result.
 */
package app.draft;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evnelor.core.entities.PlaybackMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * One instance owns a single database handle and builds its adapters and shared DELETE statement
 * once in the constructor. Every later call reuses those objects rather than preparing new SQL
 * each time.
 */
@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class DraftDaoImpl implements DraftDao {
  // Every query, transaction and adapter in this class runs against this handle. The read methods
  // depend on it so that both of their queries share one transaction.
  public final RoomDatabase __db;

  // Saves a DraftEntity by running the INSERT first and, if that hits a unique-constraint conflict
  // on the row, running the UPDATE with the same values.
  public final EntityUpsertionAdapter<DraftEntity> __upsertionAdapterOfDraft;

  // Does the same insert-then-update job for segment rows, and can take one segment or a whole
  // list.
  public final EntityUpsertionAdapter<DraftSegmentEntity> __upsertionAdapterOfDraftSegment;

  // A reusable DELETE statement compiled once. Callers must acquire it and then release it, so
  // that concurrent calls do not bind over each other.
  public final SharedSQLiteStatement __preparedStmtOfDeleteDraft;

  // Builds all adapters eagerly, which makes every DAO method ready to use right after
  // construction with no lazy setup.
  public DraftDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfDraft = new EntityUpsertionAdapter<DraftEntity>(new EntityInsertionAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the placeholder indexes used by bind below. Adding or moving
        // a column means changing both together.
        return "INSERT INTO `drafts` (`id`,`playbackMode`,`volume`,`lastModified`,`uri`,`startMs`,`endMs`,`recordId`,`audio_volume`,`title`,`artist`,`filePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DraftEntity entity) {
        // Indexes 1 to 4 hold the draft's own fields. Indexes 5 to 12 hold the embedded audio,
        // which is flattened into the same row.
        statement.bindString(1, entity.getId());
        // The enum is stored as its constant name, for example BACK_LOOP becomes "BACK_LOOP". A
        // null mode throws inside the switch, so the whole save fails.
        statement.bindString(2, __PlaybackMode_enumToString(entity.getPlaybackMode()));
        // The float volume widens to a double for SQLite and is read back with getFloat, so a
        // value such as 0.5f round-trips exactly.
        statement.bindDouble(3, (double)entity.getVolume());
        statement.bindLong(4, entity.getLastModified());
        // The audio sits in the drafts row rather than in its own table. A draft can have no audio
        // at all.
        final DraftAudioEntity audio = entity.getAudio();
        if (audio != null) {
          statement.bindString(5, audio.getUri());
          statement.bindLong(6, audio.getStartMs());
          statement.bindLong(7, audio.getEndMs());
          statement.bindLong(8, audio.getRecordId());
          statement.bindDouble(9, (double)audio.getVolume());
          // Title, artist and file path are the only audio fields that may be null on their own.
          // The other audio fields are bound as plain values.
          if (audio.getTitle() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, audio.getTitle());
          }
          if (audio.getArtist() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, audio.getArtist());
          }
          if (audio.getFilePath() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, audio.getFilePath());
          }
        } else {
          // With no audio, all eight audio columns become NULL. On reading, audio is rebuilt only
          // if at least one of those eight columns is non-NULL, so this case comes back as null
          // audio.
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        // The UPDATE rewrites every column, the id included, for the row found by the old id.
        // Since both come from the same entity, the key never changes.
        return "UPDATE `drafts` SET `id` = ?,`playbackMode` = ?,`volume` = ?,`lastModified` = ?,`uri` = ?,`startMs` = ?,`endMs` = ?,`recordId` = ?,`audio_volume` = ?,`title` = ?,`artist` = ?,`filePath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DraftEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, __PlaybackMode_enumToString(entity.getPlaybackMode()));
        statement.bindDouble(3, (double)entity.getVolume());
        statement.bindLong(4, entity.getLastModified());
        final DraftAudioEntity audio = entity.getAudio();
        if (audio != null) {
          statement.bindString(5, audio.getUri());
          statement.bindLong(6, audio.getStartMs());
          statement.bindLong(7, audio.getEndMs());
          statement.bindLong(8, audio.getRecordId());
          statement.bindDouble(9, (double)audio.getVolume());
          if (audio.getTitle() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, audio.getTitle());
          }
          if (audio.getArtist() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, audio.getArtist());
          }
          if (audio.getFilePath() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, audio.getFilePath());
          }
        } else {
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
        }
        // Parameter 13 feeds the WHERE clause. It must stay in step with the twelve SET parameters
        // above it.
        statement.bindString(13, entity.getId());
      }
    });
    this.__upsertionAdapterOfDraftSegment = new EntityUpsertionAdapter<DraftSegmentEntity>(new EntityInsertionAdapter<DraftSegmentEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0. For an integer primary key, SQLite then
        // assigns a fresh rowid, so an unsaved segment with id 0 gets a new key.
        return "INSERT INTO `draft_segments` (`id`,`uri`,`startMs`,`endMs`,`shiftMs`,`thumbUrl`,`cutterPreviewUrl`,`videoDuration`,`recordId`,`type`,`sourceWidth`,`sourceHeight`,`draftId`,`index`,`volume`,`backLoop`,`userStartMs`,`userEndMs`,`possibleTitle`,`filePath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DraftSegmentEntity entity) {
        // For example, a new segment with id 0 binds 0 here, and the SQL turns it into NULL. A
        // segment loaded earlier with id 42 is inserted or updated as row 42.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getUri());
        statement.bindLong(3, entity.getStartMs());
        statement.bindLong(4, entity.getEndMs());
        statement.bindLong(5, entity.getShiftMs());
        statement.bindString(6, entity.getThumbUrl());
        statement.bindString(7, entity.getCutterPreviewUrl());
        statement.bindLong(8, entity.getVideoDuration());
        statement.bindLong(9, entity.getRecordId());
        statement.bindString(10, entity.getType());
        statement.bindLong(11, entity.getSourceWidth());
        statement.bindLong(12, entity.getSourceHeight());
        statement.bindString(13, entity.getDraftId());
        statement.bindLong(14, entity.getIndex());
        statement.bindDouble(15, (double)entity.getVolume());
        // SQLite has no boolean type, so backLoop is stored as 1 or 0. fillSegments reads any
        // non-zero value back as true.
        final int _tmp = entity.getBackLoop() ? 1 : 0;
        statement.bindLong(16, _tmp);
        statement.bindLong(17, entity.getUserStartMs());
        statement.bindLong(18, entity.getUserEndMs());
        // Only possibleTitle and filePath may be NULL in a segment row. All other columns are
        // bound directly from the entity's getters.
        if (entity.getPossibleTitle() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPossibleTitle());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getFilePath());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<DraftSegmentEntity>(__db) {
      @Override
      public String createQuery() {
        // This runs when the insert above conflicts. The SET list must match the insert's column
        // order, and parameter 21 feeds the WHERE id.
        return "UPDATE `draft_segments` SET `id` = ?,`uri` = ?,`startMs` = ?,`endMs` = ?,`shiftMs` = ?,`thumbUrl` = ?,`cutterPreviewUrl` = ?,`videoDuration` = ?,`recordId` = ?,`type` = ?,`sourceWidth` = ?,`sourceHeight` = ?,`draftId` = ?,`index` = ?,`volume` = ?,`backLoop` = ?,`userStartMs` = ?,`userEndMs` = ?,`possibleTitle` = ?,`filePath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DraftSegmentEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getUri());
        statement.bindLong(3, entity.getStartMs());
        statement.bindLong(4, entity.getEndMs());
        statement.bindLong(5, entity.getShiftMs());
        statement.bindString(6, entity.getThumbUrl());
        statement.bindString(7, entity.getCutterPreviewUrl());
        statement.bindLong(8, entity.getVideoDuration());
        statement.bindLong(9, entity.getRecordId());
        statement.bindString(10, entity.getType());
        statement.bindLong(11, entity.getSourceWidth());
        statement.bindLong(12, entity.getSourceHeight());
        statement.bindString(13, entity.getDraftId());
        statement.bindLong(14, entity.getIndex());
        statement.bindDouble(15, (double)entity.getVolume());
        final int _tmp = entity.getBackLoop() ? 1 : 0;
        statement.bindLong(16, _tmp);
        statement.bindLong(17, entity.getUserStartMs());
        statement.bindLong(18, entity.getUserEndMs());
        if (entity.getPossibleTitle() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPossibleTitle());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getFilePath());
        }
        // The id is bound twice: once to set it at index 1 and once to find the row at index 21.
        // That leaves the key unchanged.
        statement.bindLong(21, entity.getId());
      }
    });
    // A parameterised DELETE on the drafts table by primary key. It touches `draft_segments` only
    // if the schema cascades, which this class does not do itself.
    this.__preparedStmtOfDeleteDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM drafts WHERE id = ?";
        return _query;
      }
    };
  }

  // Returns a shared, immutable empty list. Adding to it throws UnsupportedOperationException.
  public static List<Class<?>> getEmptyList() {
    return Collections.emptyList();
  }

  // Saves one draft row, audio included, as a single upsert inside its own transaction. The
  // continuation resumes with Unit when the work commits.
  @Override
  public Object upsertDraft(final DraftEntity draft, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction makes the insert and its possible update fallback commit together. If
        // anything throws, neither step sticks.
        __db.beginTransaction();
        try {
          __upsertionAdapterOfDraft.upsert(draft);
          // Marking success has to come before endTransaction in the finally block. Without it,
          // endTransaction rolls the upsert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Upserts the whole list in one transaction, so a failure on any segment rolls back every
  // segment in the call. An empty list commits with no writes.
  @Override
  public Object upsertSegments(final List<DraftSegmentEntity> segmentList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfDraftSegment.upsert(segmentList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the drafts row whose id equals draftId and touches no other table. A missing id
  // deletes nothing and still completes normally.
  @Override
  public Object deleteAudioByDraftId(final String draftId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The acquired statement belongs to this call until it is released. The id is bound before
        // the transaction starts.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraft.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, draftId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The release sits in the outer finally, so the shared statement is returned for reuse
          // even if the delete or commit throws.
          __preparedStmtOfDeleteDraft.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads the draft with this id together with its segments, and does not delete anything. The
  // continuation receives null when no such draft exists.
  @Override
  public Object deleteSegmentsByDraftId(final String draftId,
      final Continuation<? super DraftWithSegments> $completion) {
    final String _sql = "SELECT * FROM drafts WHERE id = ?";
    // The pooled query is acquired with one argument slot to match the single ? in the SQL. It is
    // returned to the pool in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, draftId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<DraftWithSegments>() {
      @Override
      public DraftWithSegments call() throws Exception {
        // Both the drafts query and the segment query in fillSegments run inside this transaction,
        // so the segments seen belong to the same state of the drafts table.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name because the query uses SELECT *. If a listed
            // column is missing, this throws instead of reading the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlaybackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackMode");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfStartMs = CursorUtil.getColumnIndexOrThrow(_cursor, "startMs");
            final int _cursorIndexOfEndMs = CursorUtil.getColumnIndexOrThrow(_cursor, "endMs");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfVolume_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_volume");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            // Maps each draft id to the list that fillSegments will fill. A draft's segment list
            // is therefore never null, even when it has no segments.
            final ArrayMap<String, ArrayList<DraftSegmentEntity>> _collectionId = new ArrayMap<String, ArrayList<DraftSegmentEntity>>();
            while(_cursor.moveToNext()) {
              final String _key;
              _key = _cursor.getString(_cursorIndexOfId);
              // The check stops a repeated id from replacing a list that already exists with a new
              // empty one.
              if (!_collectionId.containsKey(_key)) {
                _collectionId.put(_key, new ArrayList<DraftSegmentEntity>());
              }
            }
            // Rewinds the cursor to before the first row, because the key pass above left it past
            // the last row. Without this, moveToFirst below would still work, but the next pass in
            // clearAll would read nothing.
            _cursor.moveToPosition(-1);
            // Runs the second query that fills every list in the map. It has to finish before any
            // DraftWithSegments is built from those lists.
            fillSegments(_collectionId);
            final DraftWithSegments _result;
            // Only the first matching row is turned into a result. Any further rows with the same
            // id are ignored.
            if (_cursor.moveToFirst()) {
              final DraftEntity _tmpDraft;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final PlaybackMode _tmpPlaybackMode;
              _tmpPlaybackMode = __PlaybackMode_stringToEnum(_cursor.getString(_cursorIndexOfPlaybackMode));
              final float _tmpVolume;
              _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
              final long _tmpLastModified;
              _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
              final DraftAudioEntity _tmpAudio;
              // Audio is rebuilt unless all eight audio columns are NULL. For example, a row with
              // a uri but NULL title, artist and filePath still yields audio with three null
              // fields.
              if (!(_cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfStartMs) && _cursor.isNull(_cursorIndexOfEndMs) && _cursor.isNull(_cursorIndexOfRecordId) && _cursor.isNull(_cursorIndexOfVolume_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfFilePath))) {
                final String _tmpUri;
                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                final long _tmpStartMs;
                _tmpStartMs = _cursor.getLong(_cursorIndexOfStartMs);
                final long _tmpEndMs;
                _tmpEndMs = _cursor.getLong(_cursorIndexOfEndMs);
                final int _tmpRecordId;
                // recordId is read as an int even though it was bound with bindLong.
                _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
                final float _tmpVolume_1;
                _tmpVolume_1 = _cursor.getFloat(_cursorIndexOfVolume_1);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                  _tmpArtist = null;
                } else {
                  _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                  _tmpFilePath = null;
                } else {
                  _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _tmpAudio = new DraftAudioEntity(_tmpUri,_tmpStartMs,_tmpEndMs,_tmpRecordId,_tmpVolume_1,_tmpTitle,_tmpArtist,_tmpFilePath);
              } else {
                _tmpAudio = null;
              }
              // The draft is assembled from the scalar columns plus the audio built just above, or
              // null audio.
              _tmpDraft = new DraftEntity(_tmpId,_tmpPlaybackMode,_tmpVolume,_tmpLastModified,_tmpAudio);
              final ArrayList<DraftSegmentEntity> _tmpSegmentsList;
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              // Reads the row's id again to look up its list. For a draft with no segments, this
              // yields the empty list put into the map earlier.
              _tmpSegmentsList = _collectionId.get(_tmpKey);
              _result = new DraftWithSegments(_tmpDraft,_tmpSegmentsList);
            } else {
              // No row matched the id, so the method returns null and never builds a draft.
              _result = null;
            }
            // Commits the read-only transaction. The finally blocks close the cursor and return
            // the pooled query whether or not this line is reached.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns every draft with its segments, newest lastModified first, and deletes nothing. When
  // the table is empty, it returns an empty list and fillSegments issues no segment query.
  @Override
  public Object clearAll(final Continuation<? super List<DraftWithSegments>> $completion) {
    // Sorting is done in SQL, so the result list keeps this order: a draft modified at 2000 comes
    // before one modified at 1000.
    final String _sql = "SELECT * FROM drafts ORDER BY lastModified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DraftWithSegments>>() {
      @Override
      public List<DraftWithSegments> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlaybackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackMode");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfStartMs = CursorUtil.getColumnIndexOrThrow(_cursor, "startMs");
            final int _cursorIndexOfEndMs = CursorUtil.getColumnIndexOrThrow(_cursor, "endMs");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfVolume_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_volume");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final ArrayMap<String, ArrayList<DraftSegmentEntity>> _collectionId = new ArrayMap<String, ArrayList<DraftSegmentEntity>>();
            while(_cursor.moveToNext()) {
              final String _key;
              _key = _cursor.getString(_cursorIndexOfId);
              if (!_collectionId.containsKey(_key)) {
                _collectionId.put(_key, new ArrayList<DraftSegmentEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            fillSegments(_collectionId);
            // The list is sized to the row count up front, because each row adds exactly one item.
            final List<DraftWithSegments> _result = new ArrayList<DraftWithSegments>(_cursor.getCount());
            // This second full pass over the cursor relies on the rewind at moveToPosition(-1)
            // above.
            while(_cursor.moveToNext()) {
              final DraftWithSegments _item;
              final DraftEntity _tmpDraft;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final PlaybackMode _tmpPlaybackMode;
              _tmpPlaybackMode = __PlaybackMode_stringToEnum(_cursor.getString(_cursorIndexOfPlaybackMode));
              final float _tmpVolume;
              _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
              final long _tmpLastModified;
              _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
              final DraftAudioEntity _tmpAudio;
              // Uses the same all-eight-NULL rule as the single-draft read, so both methods decode
              // audio the same way.
              if (!(_cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfStartMs) && _cursor.isNull(_cursorIndexOfEndMs) && _cursor.isNull(_cursorIndexOfRecordId) && _cursor.isNull(_cursorIndexOfVolume_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfFilePath))) {
                final String _tmpUri;
                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                final long _tmpStartMs;
                _tmpStartMs = _cursor.getLong(_cursorIndexOfStartMs);
                final long _tmpEndMs;
                _tmpEndMs = _cursor.getLong(_cursorIndexOfEndMs);
                final int _tmpRecordId;
                _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
                final float _tmpVolume_1;
                _tmpVolume_1 = _cursor.getFloat(_cursorIndexOfVolume_1);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                  _tmpArtist = null;
                } else {
                  _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                  _tmpFilePath = null;
                } else {
                  _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _tmpAudio = new DraftAudioEntity(_tmpUri,_tmpStartMs,_tmpEndMs,_tmpRecordId,_tmpVolume_1,_tmpTitle,_tmpArtist,_tmpFilePath);
              } else {
                _tmpAudio = null;
              }
              _tmpDraft = new DraftEntity(_tmpId,_tmpPlaybackMode,_tmpVolume,_tmpLastModified,_tmpAudio);
              final ArrayList<DraftSegmentEntity> _tmpSegmentsList;
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              // Each draft gets the list that fillSegments filled for its id. Two rows with the
              // same id would share one list object.
              _tmpSegmentsList = _collectionId.get(_tmpKey);
              _item = new DraftWithSegments(_tmpDraft,_tmpSegmentsList);
              _result.add(_item);
            }
            // Commits the read transaction. If the enum decoding or column lookup throws before
            // this line, endTransaction runs without marking success.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns only draft ids, newest first. It is a single query, so no transaction wraps it.
  @Override
  public Object getAllDrafts(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT id FROM drafts ORDER BY lastModified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means this runs outside a transaction, unlike the two-query reads above.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // The query selects a single column, so index 0 is always the id.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs the interface's default insertDraftWithSegments body inside Room's withTransaction. All
  // writes it makes commit together, or none do if it throws.
  @Override
  public Object insertDraftWithSegments(final DraftWithSegments draftWithSegments,
      final Continuation<? super Unit> $completion) {
    // The lambda receives the transaction's continuation and passes it on, so the default body
    // suspends within the same transaction.
    return RoomDatabaseKt.withTransaction(__db, value -> DraftDaoImpl.this.insertWithDefaultImpl(draftWithSegments, (Continuation<? super Unit>) value), $completion);
  }

  // Fills each list in the map with the segment rows whose draftId equals that list's key. It
  // appends to the lists passed in and does not replace them.
  public final void fillSegments(final ArrayMap<String, ArrayList<DraftSegmentEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map would produce an invalid "IN ()" clause, so it returns before building any SQL.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for a single query: fetch in batches.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // recursiveFetchArrayMap splits the keys into chunks of at most MAX_BIND_PARAMETER_CNT and calls
      // fillSegmentsUnit once per chunk. For example, 2,000 drafts become queries over 999, 999
      // and 2 keys. The chunk maps carry the caller's list objects, so the results land in the
      // original map.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> fillSegmentsUnit(map));
      return;
    }
    // Builds the IN query with one placeholder per key, keeping each call under SQLite's
    // bind-parameter limit that the batching branch above enforces.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`uri`,`startMs`,`endMs`,`shiftMs`,`thumbUrl`,`cutterPreviewUrl`,`videoDuration`,`recordId`,`type`,`sourceWidth`,`sourceHeight`,`draftId`,`index`,`volume`,`backLoop`,`userStartMs`,`userEndMs`,`possibleTitle`,`filePath` FROM `draft_segments` WHERE `draftId` IN (");
    final int _inputSize = __mapKeySet.size();
    // For example, keys {"a","b"} produce "... WHERE `draftId` IN (?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There are no bind arguments other than the keys, so the pooled query needs exactly as many
    // slots as there are keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in key-set order starting at index 1, matching the placeholders left to
    // right.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // This query runs in whatever transaction the caller opened. Both read paths call it inside
    // their own transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no draftId column, rows cannot be matched to lists, so the method leaves
      // every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "draftId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the explicit SELECT list above. Reordering that list without
      // changing these numbers would read the wrong columns.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUri = 1;
      final int _cursorIndexOfStartMs = 2;
      final int _cursorIndexOfEndMs = 3;
      final int _cursorIndexOfShiftMs = 4;
      final int _cursorIndexOfThumbUrl = 5;
      final int _cursorIndexOfCutterPreviewUrl = 6;
      final int _cursorIndexOfVideoDuration = 7;
      final int _cursorIndexOfRecordId = 8;
      final int _cursorIndexOfType = 9;
      final int _cursorIndexOfSourceWidth = 10;
      final int _cursorIndexOfSourceHeight = 11;
      final int _cursorIndexOfDraftId = 12;
      final int _cursorIndexOfIndex = 13;
      final int _cursorIndexOfVolume = 14;
      final int _cursorIndexOfBackLoop = 15;
      final int _cursorIndexOfUserStartMs = 16;
      final int _cursorIndexOfUserEndMs = 17;
      final int _cursorIndexOfPossibleTitle = 18;
      final int _cursorIndexOfFilePath = 19;
      // The query has no ORDER BY, so segments are appended in SQLite's row order, not sorted by
      // their index column.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<DraftSegmentEntity> _tmpRelation = _map.get(_tmpKey);
        // Skips rows whose draftId has no list in the map rather than creating one.
        if (_tmpRelation != null) {
          final DraftSegmentEntity _item_1;
          final long _tmpSegmentId;
          _tmpSegmentId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUri;
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
          final long _tmpStartMs;
          _tmpStartMs = _cursor.getLong(_cursorIndexOfStartMs);
          final long _tmpEndMs;
          _tmpEndMs = _cursor.getLong(_cursorIndexOfEndMs);
          final long _tmpShiftMs;
          _tmpShiftMs = _cursor.getLong(_cursorIndexOfShiftMs);
          final String _tmpThumbUrl;
          _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
          final String _tmpCutterPreviewUrl;
          _tmpCutterPreviewUrl = _cursor.getString(_cursorIndexOfCutterPreviewUrl);
          final int _tmpVideoDuration;
          _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
          final int _tmpRecordId;
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final int _tmpSourceWidth;
          _tmpSourceWidth = _cursor.getInt(_cursorIndexOfSourceWidth);
          final int _tmpSourceHeight;
          _tmpSourceHeight = _cursor.getInt(_cursorIndexOfSourceHeight);
          final String _tmpDraftId;
          _tmpDraftId = _cursor.getString(_cursorIndexOfDraftId);
          final int _tmpIndex;
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
          final float _tmpVolume;
          _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
          final boolean _tmpBackLoop;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfBackLoop);
          // Any non-zero stored value reads as true, matching the 1/0 written by the adapters.
          _tmpBackLoop = _tmp != 0;
          final long _tmpUserStartMs;
          _tmpUserStartMs = _cursor.getLong(_cursorIndexOfUserStartMs);
          final long _tmpUserEndMs;
          _tmpUserEndMs = _cursor.getLong(_cursorIndexOfUserEndMs);
          final String _tmpPossibleTitle;
          // A NULL possibleTitle or filePath becomes a Java null. All other columns are read as
          // non-null values.
          if (_cursor.isNull(_cursorIndexOfPossibleTitle)) {
            _tmpPossibleTitle = null;
          } else {
            _tmpPossibleTitle = _cursor.getString(_cursorIndexOfPossibleTitle);
          }
          final String _tmpFilePath;
          if (_cursor.isNull(_cursorIndexOfFilePath)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
          }
          _item_1 = new DraftSegmentEntity(_tmpSegmentId,_tmpUri,_tmpStartMs,_tmpEndMs,_tmpShiftMs,_tmpThumbUrl,_tmpCutterPreviewUrl,_tmpVideoDuration,_tmpRecordId,_tmpType,_tmpSourceWidth,_tmpSourceHeight,_tmpDraftId,_tmpIndex,_tmpVolume,_tmpBackLoop,_tmpUserStartMs,_tmpUserEndMs,_tmpPossibleTitle,_tmpFilePath);
          // Appends to the list the caller already holds, which is how the results reach the maps
          // built in the read methods.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor, including on the early return when draftId is missing.
      _cursor.close();
    }
  }

  // Writes each mode as its exact constant name, the same name __PlaybackMode_stringToEnum
  // accepts. Any new PlaybackMode constant needs a case in both methods.
  public final String __PlaybackMode_enumToString(final PlaybackMode _value) {
    switch (_value) {
      case LOOP: return "LOOP";
      case BACK_LOOP: return "BACK_LOOP";
      case PING_PONG: return "PING_PONG";
      // This is reached only by a PlaybackMode constant with no case here. A null argument throws
      // NullPointerException in the switch before any case is checked.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Turns a stored name back into a mode. Matching is exact and case-sensitive, so "loop" is
  // rejected.
  public final PlaybackMode __PlaybackMode_stringToEnum(final String _value) {
    switch (_value) {
      case "LOOP": return PlaybackMode.LOOP;
      case "BACK_LOOP": return PlaybackMode.BACK_LOOP;
      case "PING_PONG": return PlaybackMode.PING_PONG;
      // An unknown stored value aborts the whole read. The enclosing transaction then ends without
      // being marked successful.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Wraps fillSegments as a function returning Unit, which is the shape
  // RelationUtil.recursiveFetchArrayMap expects for each batch.
  public final Unit fillSegmentsUnit(final ArrayMap<String, ArrayList<DraftSegmentEntity>> _tmpMap) {
    this.fillSegments(_tmpMap);
    return Unit.INSTANCE;
  }

  // Calls the interface's default insertDraftWithSegments body with this DAO as the receiver, so
  // its inner calls reach the transactional methods here.
  public final Object insertWithDefaultImpl(final DraftWithSegments draftWithSegments,
      final Continuation<? super Unit> $completion) {
    // Reaches the default body through DraftDao.DefaultImpls. It must be called from inside
    // withTransaction so that all its writes share one transaction.
    return DraftDao.DefaultImpls.insertDraftWithSegments(DraftDaoImpl.this, draftWithSegments, $completion);
  }
}
