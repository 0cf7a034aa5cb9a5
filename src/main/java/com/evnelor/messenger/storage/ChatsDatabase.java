package com.evnelor.messenger.storage;

import app.chat.db.ChatDao;

import h5.t_2;

/**
 * Abstract; ChatsDatabase_Impl supplies the concrete DAO.
 */
public abstract class ChatsDatabase extends t_2 {
   public abstract ChatDao getChatDao();
}
