/*
 * Loads the persisted ANR reports, uploads up to five of them as a JSON array, and deletes the
 * loaded valid reports when the reply reports success. It then starts AnrWatchdog to record new
 * ANRs. Every method first checks FailureHandler.isObjectCrashing and passes any thrown error to
 * FailureHandler.handleThrowable instead of rethrowing it.
 */
package gardaza

import app.anr.AnrReport
import app.anr.ThreadUtils
import app.failure.FailureHandler
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException

/**
 * Uploads ANR event to the server.
 */

internal object AnrReportUploader {

    /**
     * Set by the first startUploader call and never cleared, so later calls return before
     * uploading or scheduling again.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun startUploader() {
        if (FailureHandler.isObjectCrashing(AnrReportUploader::class.java)) return
        try {
            if (started.getAndSet(true)) return
            // The upload runs only if the SDK is already initialized, but the watchdog starts
            // either way.
            if (FacebookSdk.isInitialized()) {
                uploadReports()
            }
            AnrWatchdog.startWatchdog()
        } catch (t: Throwable) {
            FailureHandler.handleThrowable(t, AnrReportUploader::class.java)
        }

    }

    @JvmStatic
    internal fun uploadReports() {
        if (FailureHandler.isObjectCrashing(AnrReportUploader::class.java)) return
        try {
            if (Utility.isGraphApiRestricted()) {
                return
            }

            val reportFiles = ThreadUtils.listReportFiles()
            // Invalid reports are dropped and the rest are ordered by AnrReport.compareTo, and
            // only the first five after sorting go into the array.
            val reports = reportFiles.map { AnrReport.Factory.load(it) }.filter { it.isValid() }.sortedWith(
                    java.util.Comparator { first, second -> compareReports(first, second) }
            )

            val array = JSONArray()
            (0 until minOf(reports.size, 5)).forEach {
                array.put(reports[it])
            }
            ThreadUtils.sendReports("anr_reports", array) {
                onUploadResponse(reports, it)
            }
        } catch (t: Throwable) {
            FailureHandler.handleThrowable(t, AnrReportUploader::class.java)
        }
    }

    @JvmStatic
    internal fun compareReports(first: AnrReport, second: AnrReport): Int {
        // Returning 0 on a failure makes the comparator treat the pair as equal, so the sort
        // continues instead of aborting.
        if (FailureHandler.isObjectCrashing(AnrReportUploader::class.java)) return 0
        return try {
            first.compareTo(second)
        } catch (t: Throwable) {
            FailureHandler.handleThrowable(t, AnrReportUploader::class.java)
            0
        }
    }

    @JvmStatic
    internal fun onUploadResponse(validReports: List<AnrReport>, response: GraphResponse) {
        if (FailureHandler.isObjectCrashing(AnrReportUploader::class.java)) return
        try {
            val error = response.error
            if (error == null) {
                val jsonObject = response.jsonObject
                // A missing jsonObject or a false success flag leaves the report files on disk,
                // and a missing success key throws a JSONException, which is ignored.
                if (jsonObject?.getBoolean("success") == true) {
                    // Clean up persisted reports after successful upload
                    validReports.forEach { it.delete() }
                }
            }
        } catch (e: JSONException) {
            // Ignore
        } catch (t: Throwable) {
            FailureHandler.handleThrowable(t, AnrReportUploader::class.java)
        }
    }
}
