/*
 * Starts an upload for a media source URI. A null URI is reported as an error at once. Otherwise
 * the code reports the start, asks the editor API on the IO context to take the URI, and saves the
 * returned title and image as a recent source. It then passes the permalink from the status URL to
 * the base class's status check.
 */
package upload

import android.content.SharedPreferences
import android.net.Uri
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.core.background.CoroutineContextProvider
import app.editor.api.UploadService2
import app.upload3.BaseUploadService
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.progress.UploadListener
import retrofit2.HttpException

internal class MediaSourceUploader(
    private val mediaSourceRepository: MediaSourceRepository,
    private val sharedPreferences: SharedPreferences,
    override val uploadService: UploadListener,
    override val editorApi: UploadService2
) : BaseUploadService() {
    override fun launchUpload(
        uuid: String,
        sourceUri: Uri?,
        contextProvider: CoroutineContextProvider
    ): Job? {
        // With no URI, no Job is returned.
        if (sourceUri == null) {
            uploadService.onUploadError(uuid, IllegalArgumentException("uri is null"), false)
            return null
        }
        uploadService.onUploadStarted(uuid)
        return contextProvider.launch {
            try {
                val response = withContext(contextProvider.ioContext) {
                    editorApi.uploadAudioUrl(sourceUri.toString())
                }
                val body = response.body()
                val result = body?.data?.data
                // A failed response, an empty body and missing nested data all become one
                // IOException, so the catch reports them the same way.
                if (!response.isSuccessful || body == null || result == null) {
                    throw IOException(HttpException(response))
                }
                mediaSourceRepository.saveRecent(
                    sourceUri, sourceUri.toString(), result.title.orEmpty(),
                    imagePath = result.imageUrl,
                    0
                )
                startStatusCheck(
                    uuid,
                    extractPermalink(body.statusUrl),
                    contextProvider
                )
            } catch (e: IOException) {
                // Only IOException is caught here.
                uploadService.onUploadError(uuid, e, false)
            }
        }
    }
}
