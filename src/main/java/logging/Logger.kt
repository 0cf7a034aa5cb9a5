package logging

import timber.log.Timber

/**
 * The app's debug log. Everything goes through Timber, so nothing is printed unless a tree is
 * planted. Kotlin callers use it as an object (Logger.log), others through Logger.instance.
 */
object Logger {

    @JvmStatic
    val instance: Logger
        get() = this

    /** The next message is logged under this tag. */
    @JvmStatic
    fun tag(tag: String): Logger {
        Timber.tag(tag)
        return this
    }

    @JvmStatic
    fun log(message: String?) = Timber.d(message)

    @JvmStatic
    fun d(message: String) = Timber.d(message)

    @JvmStatic
    fun d(t: Throwable, message: String) = Timber.d(t, message)

    @JvmStatic
    fun debug(message: String) = Timber.d(message)

    @JvmStatic
    fun logDebug(message: String) = Timber.d(message)

    @JvmStatic
    fun info(message: String) = Timber.i(message)

    @JvmStatic
    fun e(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun error(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun error(t: Throwable, message: String) = Timber.e(t, message)

    @JvmStatic
    fun logError(t: Throwable) = Timber.e(t)
}
