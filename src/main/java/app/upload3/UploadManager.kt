/*
 * Starts a video upload by sending the URI string, not file bytes, to the editor API. It then
 * passes the returned status URL to the inherited status check. The listener hears onUploadStarted
 * before the coroutine launches, and onUploadError on a null URI or an IOException.
 */
package app.upload3

import android.content.SharedPreferences
import android.net.Uri
import app.editor.api.UploadService2
import app.progress.UploadListener
import com.evnelor.core.background.CoroutineContextProvider
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class UploadManager(private val preferences: SharedPreferences,
                    override val uploadService: UploadListener,
                    override val editorApi: UploadService2
) : UploadStatusChecker() {

  /**
   * Returns null when nothing was launched, so callers must handle a missing Job.
   */
  override fun launchUpload(uuid: String, uri: Uri?, contextProvider: CoroutineContextProvider): Job? {

    // A null URI is reported through the listener synchronously, and onUploadStarted is never
    // called for it.
    if (uri == null) {
      uploadService.onUploadError(uuid, IllegalArgumentException("uri is null"))
      return null
    }

    uploadService.onUploadStarted(uuid)

    return contextProvider.launch {
      try {
        val response = withContext(contextProvider.ioContext) {
          editorApi.uploadVideoUrl(uri.toString())
        }
        if (response.isSuccessful) {
          startStatusCheck(uuid, extractPermalink(response.body()?.statusUrl), contextProvider)
        } else {
          // A non-2xx reply is wrapped in an IOException so that the single catch below reports
          // HTTP failures and network failures the same way.
          throw IOException(HttpException(response))
        }
      } catch (exception: IOException) {
        // Only IOException is caught here; any other exception escapes the coroutine.
        uploadService.onUploadError(uuid, exception)
      }
    }
  }
}
