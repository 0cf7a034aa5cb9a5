/*
 * Room database base type that exposes its one DAO through an abstract getter, which
 * CommunitiesDatabase_Impl implements.
 */
package com.evnelor.core.storage;

import storage.CommunityDao;
import androidx.room.RoomDatabase;

public abstract class CommunitiesDatabase extends RoomDatabase {
    public static final int STABLE = 0;

    public abstract CommunityDao getCommunityDao();
}
