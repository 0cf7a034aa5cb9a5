package app.recent;

import android.database.Cursor;
import android.os.CancellationSignal;

import h5.c0_2;
import h5.f_2;
import h5.j_2;
import h5.k_2;
import h5.l_2;
import h5.t_2;
import h5.x_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room-style access to RecentEntity. Writes run between e and j, and pooled statements are
 * returned in finally blocks.
 */
public final class RecentDaoImpl implements RecentDao {
    public final t_2 __db;
    public final c0_2 __deleteAllStatement;
    public final c0_2 __deleteByUriStatement;
    public final l_2 __upsertAdapterOfRecentEntity;

    public RecentDaoImpl(t_2 roomCallbackHolder) {
        this.__db = roomCallbackHolder;
        this.__deleteAllStatement = new c0_2(roomCallbackHolder) {
            @Override
            public String e() {
                return "DELETE FROM RecentEntity";
            }
        };
        this.__deleteByUriStatement = new c0_2(roomCallbackHolder) {
            @Override
            public String e() {
                return "DELETE FROM RecentEntity WHERE uri = ?";
            }
        };
        // Pairs an insert statement and an update statement that bind the same six entity fields
        // in the same order.
        this.__upsertAdapterOfRecentEntity = new l_2(new k_2(roomCallbackHolder) {
            @Override
            public String e() {
                return "INSERT INTO `RecentEntity` (`uri`,`file_path`,`display_name`,`image_path`,`size`,`last_request_at`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void i(m5.k_2 stmt, Object value) {
                bind(stmt, (RecentEntity) value);
            }

            public void bind(m5.k_2 stmt, RecentEntity value) {
                // Placeholders are 1-based and follow the INSERT column list: uri, file_path,
                // display_name, image_path, size, last_request_at.
                stmt.g0(1, value.getUri());
                stmt.g0(2, value.getFilePath());
                stmt.g0(3, value.getDisplayName());
                stmt.g0(4, value.getImagePath());
                stmt.p0(5, value.getSize());
                stmt.p0(6, value.getLastRequestAt());
            }
        }, new j_2(roomCallbackHolder) {
            @Override
            public String e() {
                return "UPDATE `RecentEntity` SET `uri` = ?,`file_path` = ?,`display_name` = ?,`image_path` = ?,`size` = ?,`last_request_at` = ? WHERE `uri` = ?";
            }

            @Override
            public void i(m5.k_2 stmt, Object value) {
                bind(stmt, (RecentEntity) value);
            }

            public void bind(m5.k_2 stmt, RecentEntity value) {
                stmt.g0(1, value.getUri());
                stmt.g0(2, value.getFilePath());
                stmt.g0(3, value.getDisplayName());
                stmt.g0(4, value.getImagePath());
                stmt.p0(5, value.getSize());
                stmt.p0(6, value.getLastRequestAt());
                // Placeholder 7 is the WHERE uri. Because it always equals placeholder 1, an
                // update never changes a row's uri.
                stmt.g0(7, value.getUri());
            }
        });
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAll(Continuation continuation) {
        // Takes no bound arguments. The newest last_request_at comes first.
        final x_2 roomSQLiteQuery = x_2.v("SELECT * FROM RecentEntity ORDER BY last_request_at DESC", 0);
        final CancellationSignal cancellationSignal = k5.b_2.a();
        return f_2.a(this.__db, false, cancellationSignal, new Callable<List<? extends RecentEntity>>() {
            @Override
            public List<? extends RecentEntity> call() {
                Cursor cursorQuery = k5.b_2.c(RecentDaoImpl.this.__db, roomSQLiteQuery, false, null);
                try {
                    // Column indexes are resolved once before the loop and reused for every row.
                    int uriColumn = k5.a_2.e(cursorQuery, "uri");
                    int filePathColumn = k5.a_2.e(cursorQuery, "file_path");
                    int displayNameColumn = k5.a_2.e(cursorQuery, "display_name");
                    int imagePathColumn = k5.a_2.e(cursorQuery, "image_path");
                    int sizeColumn = k5.a_2.e(cursorQuery, "size");
                    int lastRequestAtColumn = k5.a_2.e(cursorQuery, "last_request_at");
                    // The list is presized from the row count. An empty table yields an empty list
                    // rather than null.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // Argument order must match the RecentEntity constructor. Size and last
                        // request time are read as long.
                        arrayList.add(new RecentEntity(cursorQuery.getString(uriColumn), cursorQuery.getString(filePathColumn), cursorQuery.getString(displayNameColumn), cursorQuery.getString(imagePathColumn), cursorQuery.getLong(sizeColumn), cursorQuery.getLong(lastRequestAtColumn)));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final RecentEntity recentEntity, Continuation continuation) {
        return f_2.b(this.__db, true, new Callable() {
            @Override
            public do_.t_2 call() {
                RecentDaoImpl.this.__db.e();
                try {
                    // E runs only if c returns normally, and j runs in every case.
                    RecentDaoImpl.this.__upsertAdapterOfRecentEntity.c(recentEntity);
                    RecentDaoImpl.this.__db.E();
                    return do_.t_2.a;
                } finally {
                    RecentDaoImpl.this.__db.j();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final String uri, Continuation continuation) {
        return f_2.b(this.__db, true, new Callable() {
            @Override
            public do_.t_2 call() {
                m5.k_2 statement = RecentDaoImpl.this.__deleteByUriStatement.b();
                // The uri is bound before the transaction starts, so binding never happens inside
                // it.
                statement.g0(1, uri);
                try {
                    RecentDaoImpl.this.__db.e();
                    try {
                        statement.o();
                        RecentDaoImpl.this.__db.E();
                        return do_.t_2.a;
                    } finally {
                        RecentDaoImpl.this.__db.j();
                    }
                } finally {
                    // The statement goes back through h even when the delete throws.
                    RecentDaoImpl.this.__deleteByUriStatement.h(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        return f_2.b(this.__db, true, new Callable() {
            @Override
            public do_.t_2 call() {
                m5.k_2 statement = RecentDaoImpl.this.__deleteAllStatement.b();
                try {
                    RecentDaoImpl.this.__db.e();
                    try {
                        // E is reached only after o returns, and j always runs afterwards.
                        statement.o();
                        RecentDaoImpl.this.__db.E();
                        return do_.t_2.a;
                    } finally {
                        RecentDaoImpl.this.__db.j();
                    }
                } finally {
                    RecentDaoImpl.this.__deleteAllStatement.h(statement);
                }
            }
        }, continuation);
    }
}
