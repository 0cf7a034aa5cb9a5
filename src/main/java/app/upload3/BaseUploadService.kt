/*
 * Implements the upload status check for subclasses. The editor API is queried on the provider's
 * IO context, and the response is turned into an UploadStatus2 or an IOException.
 */
package app.upload3

import android.webkit.URLUtil
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.model.UploadAudioStatus
import java.io.IOException
import kotlinx.coroutines.withContext

abstract class BaseUploadService : AbstractUploader() {

	override suspend fun checkUploadStatus(
		id: String,
		contextProvider: CoroutineContextProvider
	): AbstractUploader.UploadStatus2 {
		return contextProvider.fetchUploadStatus(id, this)
	}

	companion object {
		private suspend fun CoroutineContextProvider.fetchUploadStatus(
			id: String,
			uploader: BaseUploadService
		): AbstractUploader.UploadStatus2 {
			val response = withContext(ioContext) {
				uploader.editorApi.getAudioUploadStatus(id)
			}
			// A non-successful HTTP response returns (false, null) without throwing; a successful
			// response with no body throws.
			if (response.isSuccessful) {
				val status = response.body() ?: throw NullPointerException("Got null response")
				// Checks run in this order: failed throws even when a URL is present, a valid
				// fileUrl returns (true, status), done without a valid URL throws, and any other
				// state gives (true, null).
				if (status.state == "failed") {
					throw IOException("Illegal state: failed")
				} else if (URLUtil.isValidUrl((status.data as UploadAudioStatus?)?.fileUrl)) {
					return AbstractUploader.UploadStatus2(true, status)
				} else if (status.state == "done") {
					throw IOException("Illegal state: done")
				} else {
					return AbstractUploader.UploadStatus2(true, null)
				}
			} else {
				return AbstractUploader.UploadStatus2(false, null)
			}
		}
	}
}
