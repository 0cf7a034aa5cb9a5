/*
 * Reads and writes recent-file rows in the RecentEntity table through Room. The constructor
 * builds, on one database, two reusable delete statements and an upsert adapter that pairs an
 * insert with an update keyed by uri. Every DAO method wraps its work in a Callable and hands it,
 * with the caller's Continuation, to CoroutinesRoom.execute, so callers suspend until it finishes.
 * getAll passes false for the transaction flag and the three writes pass true. getAll returns rows
 * newest first by last_request_at, insert adds or replaces a row by uri, delete removes one uri
 * and deleteAll empties the table.
 */
package app.recent;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-style access to RecentEntity. Writes run between beginTransaction and endTransaction, and pooled statements are
 * returned in finally blocks.
 */
public final class RecentDaoImpl implements RecentDao {
    /**
     * The single database shared by every statement, adapter and query in this class.
     */
    public final RoomDatabase __db;
    /**
     * Shared statements keep one compiled statement for reuse, so each acquire must be matched by
     * a release.
     */
    public final SharedSQLiteStatement __deleteAllStatement;
    public final SharedSQLiteStatement __deleteByUriStatement;
    /**
     * Tries the insert first and runs the update only when the insert fails on a unique-key
     * conflict, so one call adds or replaces a row.
     */
    public final EntityUpsertionAdapter __upsertAdapterOfRecentEntity;

    public RecentDaoImpl(RoomDatabase roomCallbackHolder) {
        this.__db = roomCallbackHolder;
        this.__deleteAllStatement = new SharedSQLiteStatement(roomCallbackHolder) {
            @Override
            public String createQuery() {
                return "DELETE FROM RecentEntity";
            }
        };
        this.__deleteByUriStatement = new SharedSQLiteStatement(roomCallbackHolder) {
            @Override
            public String createQuery() {
                return "DELETE FROM RecentEntity WHERE uri = ?";
            }
        };
        this.__upsertAdapterOfRecentEntity = new EntityUpsertionAdapter(new EntityInsertionAdapter(roomCallbackHolder) {
            @Override
            public String createQuery() {
                // The six placeholders follow column order, matching bind indices 1 to 6 below.
                return "INSERT INTO `RecentEntity` (`uri`,`file_path`,`display_name`,`image_path`,`size`,`last_request_at`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                // Bridges the untyped adapter callback to the typed overload; a value that is not
                // a RecentEntity throws ClassCastException.
                bind(stmt, (RecentEntity) value);
            }

            public void bind(SupportSQLiteStatement stmt, RecentEntity value) {
                stmt.bindString(1, value.getUri());
                stmt.bindString(2, value.getFilePath());
                stmt.bindString(3, value.getDisplayName());
                stmt.bindString(4, value.getImagePath());
                stmt.bindLong(5, value.getSize());
                stmt.bindLong(6, value.getLastRequestAt());
            }
        }, new EntityDeletionOrUpdateAdapter(roomCallbackHolder) {
            @Override
            public String createQuery() {
                // The seventh placeholder is the WHERE key; binding the entity's own uri there
                // rewrites the row under the same uri.
                return "UPDATE `RecentEntity` SET `uri` = ?,`file_path` = ?,`display_name` = ?,`image_path` = ?,`size` = ?,`last_request_at` = ? WHERE `uri` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (RecentEntity) value);
            }

            public void bind(SupportSQLiteStatement stmt, RecentEntity value) {
                stmt.bindString(1, value.getUri());
                stmt.bindString(2, value.getFilePath());
                stmt.bindString(3, value.getDisplayName());
                stmt.bindString(4, value.getImagePath());
                stmt.bindLong(5, value.getSize());
                stmt.bindLong(6, value.getLastRequestAt());
                stmt.bindString(7, value.getUri());
            }
        });
    }

    /**
     * No type converters are needed, since every column is bound as a String or a long.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAll(Continuation continuation) {
        // The query takes zero bind arguments and is released back to Room's pool in the finally
        // block below.
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM RecentEntity ORDER BY last_request_at DESC", 0);
        // Lets Room cancel the query when the calling coroutine is cancelled.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false means no transaction is opened around the read.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<? extends RecentEntity>>() {
            @Override
            public List<? extends RecentEntity> call() {
                Cursor cursorQuery = DBUtil.query(RecentDaoImpl.this.__db, roomSQLiteQuery, false, null);
                try {
                    // A missing column throws IllegalArgumentException rather than returning -1.
                    int uriColumn = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uri");
                    int filePathColumn = CursorUtil.getColumnIndexOrThrow(cursorQuery, "file_path");
                    int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursorQuery, "display_name");
                    int imagePathColumn = CursorUtil.getColumnIndexOrThrow(cursorQuery, "image_path");
                    int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursorQuery, "size");
                    int lastRequestAtColumn = CursorUtil.getColumnIndexOrThrow(cursorQuery, "last_request_at");
                    // Sized to the row count, so an empty table gives an empty list.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // The constructor arguments are in the order uri, file path, display name,
                        // image path, size and last request time.
                        arrayList.add(new RecentEntity(cursorQuery.getString(uriColumn), cursorQuery.getString(filePathColumn), cursorQuery.getString(displayNameColumn), cursorQuery.getString(imagePathColumn), cursorQuery.getLong(sizeColumn), cursorQuery.getLong(lastRequestAtColumn)));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the query both run even if reading a row
                    // throws.
                    cursorQuery.close();
                    roomSQLiteQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final RecentEntity recentEntity, Continuation continuation) {
        // Passing true marks the work as a transaction, so Room runs it on its transaction
        // executor.
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public Unit call() {
                RecentDaoImpl.this.__db.beginTransaction();
                try {
                    // setTransactionSuccessful runs only if upsert returns normally, and endTransaction runs in
                    // every case.
                    RecentDaoImpl.this.__upsertAdapterOfRecentEntity.upsert(recentEntity);
                    RecentDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecentDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final String uri, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public Unit call() {
                // The statement is acquired before the try, so release only runs once acquire has
                // succeeded.
                SupportSQLiteStatement statement = RecentDaoImpl.this.__deleteByUriStatement.acquire();
                // A uri that matches no row deletes nothing, and the transaction still commits.
                statement.bindString(1, uri);
                try {
                    RecentDaoImpl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        RecentDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        RecentDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    // The statement goes back through release even when the delete throws.
                    RecentDaoImpl.this.__deleteByUriStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public Unit call() {
                // Reuses the pooled DELETE statement, which has no parameters to bind.
                SupportSQLiteStatement statement = RecentDaoImpl.this.__deleteAllStatement.acquire();
                try {
                    RecentDaoImpl.this.__db.beginTransaction();
                    try {
                        // setTransactionSuccessful is reached only after executeUpdateDelete returns, and
                        // endTransaction always runs afterwards.
                        statement.executeUpdateDelete();
                        RecentDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        RecentDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    // Returned in finally so the shared statement is free for the next deleteAll
                    // even after a failure.
                    RecentDaoImpl.this.__deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }
}
