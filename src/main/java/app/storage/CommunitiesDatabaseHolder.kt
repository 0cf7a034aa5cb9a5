package app.storage

import android.content.Context
import androidx.room.Room
import com.evnelor.core.storage.CommunitiesDatabase

/**
 * The one communities database of the process ("communities-database"). init, called once the
 * application context is at hand, builds it; later calls keep the first one.
 */
object CommunitiesDatabaseHolder {

    private var instance: CommunitiesDatabase? = null

    @Synchronized
    fun init(context: Context) {
        if (instance == null) {
            instance = Room.databaseBuilder(
                context.applicationContext,
                CommunitiesDatabase::class.java,
                "communities-database"
            ).build()
        }
    }

    val database: CommunitiesDatabase
        get() = checkNotNull(instance) { "CommunitiesDatabaseHolder.init has not run" }
}
