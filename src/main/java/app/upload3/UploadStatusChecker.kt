/*
 * Fetches the video upload status once per call and maps the reply to an UploadStatus2. A 2xx
 * reply with complete preview URLs yields true plus the body, and a 2xx reply still missing them
 * yields true plus null. A non-2xx reply yields false plus null. A null body, the "failed" state,
 * or "done" without usable URLs throws.
 */
package app.upload3

import android.webkit.URLUtil
import com.evnelor.core.background.CoroutineContextProvider
import java.io.IOException
import kotlinx.coroutines.withContext

abstract class UploadStatusChecker : AbstractUploader() {

    override suspend fun checkUploadStatus(uuid: String, contextProvider: CoroutineContextProvider): UploadStatus2 {
        val response = withContext(contextProvider.ioContext) {
            editorApi.getVideoUploadStatus(uuid)
        }
        return if (response.isSuccessful) {
            val statusBody = response.body() ?: throw NullPointerException("Got null response")
            // This is checked before the URL check, so "failed" throws even if every URL is valid.
            if (statusBody.state == "failed") {
                throw IOException("Illegal state: failed")
            }

            // The result is only usable once every preview URL is valid
            if (statusBody.data?.uncropped != null &&
                    statusBody.data?.screens?.isNotEmpty() == true &&
                    URLUtil.isValidUrl(statusBody.data?.screens?.get(0)) &&
                    URLUtil.isValidUrl(statusBody.data?.cutterIos) &&
                    URLUtil.isValidUrl(statusBody.data?.uncropped?.imageUncroppedRetina)
            ) {
                return UploadStatus2(true, statusBody)
            }

            // This is reached only when the URL check fails, so "done" with a missing or invalid
            // URL is an error rather than a pending result.
            if (statusBody.state == "done") {
                throw IOException("Illegal state: done")
            }
            // Any other state without complete URLs, for example "processing" with an empty
            // screens list, gives (true, null).
            UploadStatus2(true, null)
        } else {
            // An HTTP error status does not throw here; it only clears the first flag.
            UploadStatus2(false, null)
        }
    }
}
