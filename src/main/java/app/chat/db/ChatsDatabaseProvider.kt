/*
 * Builds the Room database kept in the file "chats-database"; upgrading from schema versions 1
 * through 4 drops and recreates the tables, discarding cached data.
 */
package app.chat.db

import android.content.Context
import androidx.room.Room
import com.evnelor.messenger.storage.ChatsDatabase

object ChatsDatabaseProvider {
    fun createDatabase(context: Context): ChatsDatabase =
        Room.databaseBuilder(
            context,
            ChatsDatabase::class.java,
            "chats-database"
        )
            .fallbackToDestructiveMigrationFrom(1, 2, 3, 4)
            .build()
}
