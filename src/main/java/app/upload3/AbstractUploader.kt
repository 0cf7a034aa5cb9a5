/*
 * Base for media uploaders: subclasses supply checkUploadStatus and launchUpload, while the shared
 * helpers poll a status URL, pull a permalink out of such a URL, and check media duration and size
 * on the IO context. Status changes and errors go to the uploadService listener. startStatusCheck
 * keeps polling only while UploadService reports the uuid as active.
 */
package app.upload3

import android.net.Uri
import android.webkit.URLUtil
import app.analytics.Analytics
import app.editor.api.UploadService2
import app.progress.UploadListener
import com.evnelor.android.editor.domain.upload.UploadService
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.model.UploadMediaStatus
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

abstract class AbstractUploader {
	abstract val editorApi: UploadService2
	abstract val uploadService: UploadListener
	@Throws(IOException::class)
	abstract suspend fun checkUploadStatus(
		statusUrl: String,
		contextProvider: CoroutineContextProvider,
	): UploadStatus2

	/**
	 * Checks once right away, then waits timeoutSeconds before each later check (the default of 10
	 * gives 10,000 ms). Only successful results that carry data are forwarded and remembered. An
	 * IOException or NullPointerException is logged and reported as a non-fatal error, and the
	 * last good status, which may be null, is returned either way.
	 */
	suspend fun startStatusCheck(
		uuid: String, statusUrl: String,
		contextProvider: CoroutineContextProvider,
		timeoutSeconds: Int = 10
	): UploadMediaStatus<*>? {
		var lastKnown: UploadMediaStatus<*>? = null
		try {
			var result = checkUploadStatus(statusUrl, contextProvider)
			while (true) {
				if (result.isSuccessful && result.data != null) {
					uploadService.onUploadStatusChanged(uuid, result.data)
					lastKnown = result.data
				}
				delay(TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong()))
				// Stop polling once the upload is no longer running
				if (!UploadService.isActive(uuid)) return lastKnown
				result = checkUploadStatus(statusUrl, contextProvider)
			}
		} catch (e: IOException) {
			Analytics.logEvent("create_fromLink_uploadingError_occurred", e.message)
			uploadService.onUploadError(uuid, e, false)
		} catch (e: NullPointerException) {
			Analytics.logEvent("create_fromLink_uploadingError_occurred", e.message)
			uploadService.onUploadError(uuid, e, false)
		}
		return lastKnown
	}


	abstract fun launchUpload(uuid: String, uri: Uri?, contextProvider: CoroutineContextProvider): Job?

	fun extractPermalink(url: String?) = url?.takeIf { URLUtil.isValidUrl(it) }
		?.split("/".toRegex())
		?.dropLastWhile { it.isEmpty() }
		?.toTypedArray()
		?.let { parts ->
			when (parts.size > 1 && parts[parts.size - 1] == "status") {
				true -> parts[parts.size - 2]
				else -> ""
			}
		} ?: ""

	suspend fun isRecentEnough(
		uri: Uri,
		maxAgeMinutes: Int,
		contextProvider: CoroutineContextProvider
	) =
		withContext(contextProvider.ioContext) {
			try {
				// The media duration in milliseconds is compared with the limit, so maxAgeMinutes
				// 3 allows up to 180,000 ms. An IOException while reading counts as failing the
				// check.
				uploadService.getMediaDuration(uri) <= TimeUnit.MINUTES.toMillis(maxAgeMinutes.toLong())
			} catch (e: IOException) {
				false
			}
		}


	suspend fun isWithinSizeLimit(
		uri: Uri,
		maxSizeMb: Int,
		contextProvider: CoroutineContextProvider
	) =
		withContext(contextProvider.ioContext) {
			try {
				// The limit is in bytes, so maxSizeMb 50 allows up to 52,428,800 bytes. A read
				// failure counts as being over the limit.
				uploadService.getMediaSize(uri) <= maxSizeMb*1024*1024
			} catch (e: IOException) {
				false
			}
		}

	data class UploadStatus2(val isSuccessful: Boolean, val data: UploadMediaStatus<*>?) {
		override fun toString() = "Status(isSuccessful=$isSuccessful, data=$data)"
	}
}
