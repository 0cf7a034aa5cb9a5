package com.evnelor.android.editor.data.db;

import androidx.room.RoomDatabase;

import app.draft.DraftDao;
import app.recent.RecentDao;

/**
 * The editor's Room database (drafts, draft_segments and RecentEntity, schema version 3);
 * EditorDatabase_Impl builds it and hands out one DAO of each kind.
 */
public abstract class EditorDatabase extends RoomDatabase {

    public abstract RecentDao recentDao();

    public abstract DraftDao draftDao();
}
