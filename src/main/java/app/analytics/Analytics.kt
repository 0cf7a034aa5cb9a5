/*
 * Routes the app's analytics calls. The event methods write a Timber debug line and forward the
 * event to the tracker set by init. The error methods only write to the error log. Until init
 * runs, the tracker is null, so forwarding is skipped and only the log line is written. A later
 * init replaces the tracker for all calls that follow.
 */
package app.analytics

import analytics.AnalyticsTracker
import com.evnelor.core.io.CoubException
import com.google.gson.JsonObject
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's event log: every event goes to the debug log and, once App has called init, to the
 * tracker (AnalyticsService holds the outside trackers).
 */
object Analytics {

    private var tracker: AnalyticsTracker? = null

    @JvmStatic
    fun init(tracker: AnalyticsTracker) {
        this.tracker = tracker
    }

    @JvmStatic
    fun event(name: String) {
        logEvent(name)
    }

    @JvmStatic
    fun trackEventWithParams(name: String, params: EventParams) {
        logEvent(name, params)
    }

    /**
     * The value travels as the event's "value" parameter; a null value sends the event alone.
     */
    @JvmStatic
    fun trackEventWithValue(name: String, value: String?) {
        logEvent(name, value?.let { EventParams.builder().putString("value", it).build() })
    }

    @JvmStatic
    fun setStartScreen(screen: String) {
        tracker?.trackPage(screen)
    }

    @JvmStatic
    fun setUserProperties(properties: JsonObject) {
        tracker?.sendProperties(properties)
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, params: EventParams? = null) {
        // The elvis fallback keeps a literal "null" out of the log line when an event has no
        // parameters.
        Timber.d("event %s %s", name, params?.valueMap ?: "")
        tracker?.sendEvent(name, params)
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(name: String, params: EventParams? = null) {
        logEvent(name, params)
    }

    @JvmStatic
    fun logEvent(name: String, message: String?) {
        // The message reaches only the log; the tracker gets the event name with null params.
        Timber.d("event %s: %s", name, message)
        tracker?.sendEvent(name, null)
    }

    @JvmStatic
    fun track(name: String, message: String?, params: EventParams?) {
        Timber.d("event %s: %s %s", name, message, params?.valueMap ?: "")
        tracker?.sendEvent(name, params)
    }

    @JvmStatic
    fun logError(name: String, message: String?, params: EventParams?) {
        // None of the error methods call the tracker, so these params show up only in the error
        // log.
        Timber.e("%s: %s %s", name, message, params?.valueMap ?: "")
    }

    @JvmStatic
    fun logError(name: String, t: Throwable) {
        Timber.e(t, name)
    }

    /** A date as analytics parameters carry it (yyyy-MM-dd). */
    @JvmStatic
    fun formatDate(time: Long): String? {
        // A new formatter is built on each call, so no SimpleDateFormat is shared between callers.
        // The device time zone applies: time 0 gives 1970-01-01 at UTC or east of it, and
        // 1969-12-31 west of it.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(time))
    }

    @JvmStatic
    fun logError(name: String, message: String?) {
        Timber.e("%s: %s", name, message)
    }

    @JvmStatic
    fun logFailure(name: String) {
        Timber.e(name)
    }

    @JvmStatic
    fun logException(name: String, e: CoubException.Service) {
        Timber.e(e, name)
    }

    @JvmStatic
    fun logServiceException(name: String, e: CoubException.Service) {
        Timber.e(e, name)
    }

    @JvmStatic
    fun d(name: String, t: Throwable) {
        Timber.d(t, name)
    }
}
