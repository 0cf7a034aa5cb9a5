/*
 * Polls ActivityManager every 500 ms on a single background thread for this app's processes in the
 * NOT_RESPONDING state. When the main thread is blocked, it saves an AnrReport holding that
 * thread's stack. lastStack is kept between polls, so one stuck stack is saved once rather than on
 * every tick. startWatchdog schedules checkAnrState, which gets the ActivityManager and passes it
 * to reportAnrProcesses.
 */
package gardaza

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import app.anr.AnrReport
import app.anr.ThreadUtils
import app.failure.FailureHandler
import com.facebook.FacebookSdk
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Detects ANR from the application side.
 */

internal object AnrWatchdog {

    /**
     * Compared with each error-state process so that only ANRs under this app's uid are recorded.
     */
    private val uid: Int = android.os.Process.myUid()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private var lastStack = ""
    private val checkTask = Runnable { checkAnrState() }

    @JvmStatic
    internal fun checkAnrState() {
        if (FailureHandler.isObjectCrashing(AnrWatchdog::class.java)) return

        try {
            val context = FacebookSdk.getApplicationContext()
            val am =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            reportAnrProcesses(am)
        } catch (e: Exception) {
            // Ignore
        } catch (throwable: Throwable) {
            FailureHandler.handleThrowable(throwable, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    internal fun reportAnrProcesses(am: ActivityManager?) {
        if (FailureHandler.isObjectCrashing(AnrWatchdog::class.java)) return

        try {
            // A null manager or a null list of error processes ends the check with nothing saved.
            val processes = am?.processesInErrorState ?: return
            for (process in processes) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                        process.uid == uid) {
                    val thread = Looper.getMainLooper().thread
                    val stackTrace = ThreadUtils.stackTraceOf(thread)
                    // Comparing with the last saved stack skips repeat polls of the same freeze,
                    // so one unchanged stuck stack produces a single report.
                    if (stackTrace != lastStack &&
                            ThreadUtils.isMainThreadBlocked(thread)) {
                        lastStack = stackTrace
                        AnrReport.Factory.create(process.shortMsg, stackTrace).save()
                    }
                }
            }
        } catch (t: Throwable) {
            FailureHandler.handleThrowable(t, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    internal fun startWatchdog() {
        if (FailureHandler.isObjectCrashing(AnrWatchdog::class.java)) return

        try {
            scheduler.scheduleAtFixedRate(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            FailureHandler.handleThrowable(t, AnrWatchdog::class.java)
        }
    }
}
