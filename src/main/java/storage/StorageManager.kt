package storage

import android.content.Context

/**
 * Holds the application context for the app's storage, set once when the process starts.
 */
object StorageManager {
    lateinit var context: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
