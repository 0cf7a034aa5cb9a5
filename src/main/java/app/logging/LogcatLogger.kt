/*
 * Sends each log call to Android's Log at the matching priority. Calls below the logLevel
 * threshold are dropped, and so are any levels other than the four mapped ones.
 */
package app.logging

import android.util.Log

open class LogcatLogger(
    override val logLevel: Lazy<Logger.Level>,
    open val tag: String
) : Logger {
    override fun log(
        level: Logger.Level,
        message: String?,
        throwable: Throwable?
    ) {
        if (isFiltered(level)) return
        when (level) {
            Logger.Level.VERBOSE -> Log.v(tag, message, throwable)
            Logger.Level.DEBUG -> Log.d(tag, message, throwable)
            Logger.Level.WARNING -> Log.w(tag, message, throwable)
            Logger.Level.ERROR -> Log.e(tag, message, throwable)
            else -> Unit
        }
    }

    // true when the level is below the configured threshold
    fun isFiltered(level: Logger.Level): Boolean {
        // The declaration order of the Level constants is the ranking. The lazy threshold is
        // resolved on the first check.
        return logLevel.value.ordinal > level.ordinal
    }
}
