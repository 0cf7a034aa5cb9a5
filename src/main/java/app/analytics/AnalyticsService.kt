/*
 * Sends named analytics events to EventTracker, AppMetrica and Firebase Analytics from a
 * background coroutine scope. The public send and track methods launch on ioContext plus a
 * SupervisorJob and hand off to sendEventWithParams. That method skips empty names, bumps
 * per-session counters in the "analytics" preferences, logs the event, and forwards it to all
 * three backends. The error variants prefix the name with "error_" and add a "message" parameter.
 * The init block starts Firebase and AppMetrica, so construction must happen before any event is
 * sent.
 */
package app.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.io.CoubException
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.service.SessionManager
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import tracker.EventTracker
import analytics.AnalyticsTracker

class AnalyticsService(
    private val context: Application,
    private val channelsRepository: ChannelsRepository,
    private val sessionManager: SessionManager
) : CoroutineContextProvider,
    AnalyticsTracker {

    /**
     * Resolved on the first logged event, which comes after init has run
     * FirebaseApp.initializeApp.
     */
    private val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }

    /**
     * Shared parent of every coroutine launched by the send and track methods.
     */
    private val job = SupervisorJob()

    override val mainContext: CoroutineContext = Dispatchers.Main

    override val ioContext: CoroutineContext = Dispatchers.IO

    /**
     * Events are sent in the background; one failing send does not cancel the others.
     */
    override val coroutineContext: CoroutineContext
        get() = ioContext + job

    /**
     * FirebaseApp must be initialized before the lazy analytics instance is first read, and
     * AppMetrica must be activated before reportEvent is called.
     */
    init {
        FirebaseApp.initializeApp(context)
        AppMetrica.activate(context, AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build())
        AppMetrica.enableActivityAutoTracking(context)
    }

    /**
     * Example: a timestamp 10 days ago gives 864_000_000 ms, which matches neither bound and
     * yields "firstWeek-halfYear". Exactly 7 days still counts as "firstWeek", and so does a
     * future timestamp, because its difference is negative.
     */
    override fun periodSince(timestamp: Long): String {
        val sinceBuy = System.currentTimeMillis() - timestamp
        // 604_800_000 ms is 7 days, 15_811_200_000 ms is 183 days
        return when {
            sinceBuy <= 604_800_000L -> "firstWeek"
            sinceBuy >= 15_811_200_000L -> "halfYear"
            else -> "firstWeek-halfYear"
        }
    }

    /**
     * The Gson object is serialized to text and reparsed into the org.json type that
     * setUserProperties receives. A parse error means no properties are sent.
     */
    override fun sendProperties(props: JsonObject) {
        try {
            val params = JSONObject(props.toString())
            EventTracker.getInstance().setUserProperties(params)
        } catch (je: JSONException) {

        }
    }

    /**
     * Read-then-write counter: a missing key reads as 0, so the first call stores 1. The apply()
     * call persists the value asynchronously.
     */
    private fun incrementEventCounter(key: String) {
        context.getSharedPreferences("analytics", Context.MODE_PRIVATE)?.let {
            val prevCount = it.getInt(key, 0)
            with(it.edit()) {
                putInt(key, prevCount + 1)
                apply()
            }
        }
    }

    override fun trackPage(startPage: String) {

    }

    override fun sendEvent(label: String) {
        // With null params, only the event name reaches each backend.
        sendEvent(label, null)
    }

    override fun sendEvent(event: String, params: EventParams?) {
        // Returns at once, and the work runs on coroutineContext. Exceptions are caught inside the
        // coroutine and printed, so they never reach the caller.
        launch {
            try {
                sendEventWithParams(event, params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun sendEventWithParams(event: String, params: EventParams?) {
        withContext(Dispatchers.IO) {
            if (event.isEmpty()) {
                return@withContext
            }

            Log.d("Analytics", "Event: $event")
            // These are substring matches, so any name containing the marker is counted, and one
            // name can bump several counters.
            if (event.contains("player_started")) {
                incrementEventCounter("session_views")
            }
            if (event.contains("like_touched")) {
                incrementEventCounter("session_likes")
            }
            if (event.contains("recoub_touched")) {
                incrementEventCounter("session_recoubs")
            }

            val eventParams = JSONObject()
            if (params != null) {
                // Each entry is copied on its own, so a failing put drops only that entry.
                // AppMetrica then receives the result as JSON text.
                params.valueMap.forEach {
                    try {
                        eventParams.put(it.key, it.value)
                    } catch (je: JSONException) {

                    }
                }
                EventTracker.getInstance().logEvent(event, eventParams)
                AppMetrica.reportEvent(event, eventParams.toString())
            } else {
                EventTracker.getInstance().logEvent(event)
                AppMetrica.reportEvent(event)
            }

            params?.valueMap?.forEach { Log.d("Analytics", "  Param: ${it.key} : ${it.value}") }

            // Firebase receives the same parameters as a Bundle, or null when there are none.
            analytics.logEvent(event, params?.toBundle())
        }
    }

    /**
     * A null message becomes "". The caller's params object is modified, because its "message"
     * entry is overwritten.
     */
    override fun trackErrorWithParams(event: String, message: String?, params: EventParams) {
        launch {
            reportErrorWithParams(event, message ?: "", params)
        }
    }

    override fun trackError(event: String) {
        launch {
            reportError(event)
        }
    }

    override fun trackMessageError(event: String, message: String?) {
        launch {
            reportMessageError(event, message ?: "")
        }
    }

    override fun trackServiceError(event: String, service: CoubException.Service?) {
        launch {
            reportServiceError(event, service)
        }
    }

    /**
     * When service is null, Kotlin's toString on a nullable receiver gives "null", which is sent
     * as the message.
     */
    private suspend fun reportServiceError(event: String, service: CoubException.Service?) {
        reportMessageError(event, service.toString())
    }

    private suspend fun reportMessageError(event: String, message: String) {
        try {
            // Builds a fresh parameter set whose only entry is the message.
            val params = EventParams.newBuilder()
                .putString("message", message)
                .build()
            sendEventWithParams("error_$event", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun reportErrorWithParams(event: String, message: String, params: EventParams) {
        params.valueMap["message"] = message
        try {
            sendEventWithParams("error_$event", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun reportError(event: String) {
        try {
            sendEventWithParams("error_$event", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
