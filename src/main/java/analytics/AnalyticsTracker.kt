package analytics

import app.analytics.EventParams
import com.evnelor.core.io.CoubException
import com.google.gson.JsonObject

/**
 * Where the app's analytics events go (app.analytics.AnalyticsService); App hands it to
 * Analytics.init, which forwards every event to it.
 */
interface AnalyticsTracker {
    fun periodSince(timestamp: Long): String

    fun sendProperties(props: JsonObject)

    fun trackPage(startPage: String)

    fun sendEvent(label: String)

    fun sendEvent(event: String, params: EventParams?)

    fun trackErrorWithParams(event: String, message: String?, params: EventParams)

    fun trackError(event: String)

    fun trackMessageError(event: String, message: String?)

    fun trackServiceError(event: String, service: CoubException.Service?)
}
