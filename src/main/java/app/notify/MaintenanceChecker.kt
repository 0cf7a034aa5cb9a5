/*
 * Fetches a status JSON in the background and, when its status flag is true, opens
 * DeprecatedActivity with the store link from the response and finishes the current activity. The
 * request goes through OkHttp's asynchronous queue, so the callback runs off the calling thread.
 * Network failures and any error while reading or parsing the body are ignored, leaving the user
 * where they are.
 */
package app.notify

import android.app.Activity
import com.evnelor.android.ui.DeprecatedActivity
import com.evnelor.core.service.UrlProvider
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

abstract class MaintenanceChecker {

    companion object {
        fun checkMaintenance(activity: Activity?) {
            if (activity is DeprecatedActivity) {
                // we're on the maintenance screen already
                return
            }

            val client = OkHttpClient()
            val maintenanceRequest =
                Request.Builder().header("Accept", "application/json")
                    .header("User-agent", "ExampleAndroid/MaintenanceChecker")
                    .url(UrlProvider.COUB_COM + "renewed/status.json").build()

            val call = client.newCall(maintenanceRequest)
            call.enqueue(MaintenanceCallback(activity))
        }

        private class MaintenanceCallback(private val activity: Activity?) :
            Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Any exception from reading the body or parsing it lands in the empty catch
                    // below.
                    val json = JSONObject(response.body?.string())
                    if (json.optBoolean("status")) {

                        // The store listing is used only when the android_link key is absent.
                        val androidLink = json.optString("android_link",
                            "https://play.google.com/store/apps/details?id=com.evnelor.android")

                        // With a null activity the status is still fetched, but nothing is opened.
                        activity?.let {
                            DeprecatedActivity.start(it, androidLink)
                            it.finish()
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }
}
