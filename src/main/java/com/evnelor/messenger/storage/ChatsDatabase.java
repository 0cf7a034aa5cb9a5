/*
 * Abstract Room database type whose single accessor returns the ChatDao.
 */
package com.evnelor.messenger.storage;

import app.chat.db.ChatDao;

import androidx.room.RoomDatabase;

public abstract class ChatsDatabase extends RoomDatabase {
   public abstract ChatDao getChatDao();
}
