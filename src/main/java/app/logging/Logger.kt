package app.logging

import timber.log.Timber

/**
 * A leveled logger (LogcatLogger writes to logcat). The companion logs through Timber for callers
 * that have no Logger instance at hand.
 */
interface Logger {

    val logLevel: Lazy<Level>

    fun log(level: Level, message: String?, throwable: Throwable?)

    /** Declared from least to most severe: LogcatLogger compares ordinals. */
    enum class Level { VERBOSE, DEBUG, WARNING, ERROR }

    companion object {

        @JvmStatic
        fun d(format: String, vararg args: Any?) = Timber.d(format, *args)

        @JvmStatic
        fun log(message: String, throwable: Throwable?) = Timber.d(throwable, message)

        @JvmStatic
        fun error(message: String?) = Timber.e(message)

        @JvmStatic
        fun logError(throwable: Throwable) = Timber.e(throwable)
    }
}
