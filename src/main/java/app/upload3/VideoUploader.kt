/*
 * Uploads a video from a Uri and then hands off to status checking inherited from
 * UploadStatusChecker. Shared preferences map each Uri string to the status URL returned for it.
 * If a non-empty entry exists, the upload is skipped and checking resumes. Otherwise the size and
 * duration limits are checked, the media is prepared at a path under the upload token, sent as
 * multipart, and the returned status URL is stored before checking starts. Every failure is
 * reported to the listener under the given uuid.
 */
package app.upload3

import android.content.SharedPreferences
import android.net.Uri
import app.editor.api.UploadApi
import app.editor.api.UploadService2
import app.progress.UploadListener
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.android.editor.domain.upload.exceptions.InvalidMediaDurationEditorException
import com.evnelor.android.editor.domain.upload.exceptions.InvalidMediaSizeEditorException
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.background.FileUploadRequestBody
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import retrofit2.HttpException

/**
 * Handles uploading of the video to the server.
 */
class VideoUploader(
    private val mediaSourceRepository: MediaSourceRepository,
    val sharedPreferences: SharedPreferences,
    override val uploadService: UploadListener,
    override val editorApi: UploadService2,
    private val uploadApi: UploadApi,
) : UploadStatusChecker() {
    override fun launchUpload(
        uuid: String,
        uri: Uri?,
        contextProvider: CoroutineContextProvider,
    ): Job? {
        // A null uri is reported as an error and no Job is started, so the caller gets null.
        if (uri == null) {
            uploadService.onUploadError(uuid, IllegalArgumentException("uri is null"))
            return null
        }

        uploadService.onUploadStarted(uuid)
        return contextProvider.launch {
            // A stored status URL means this Uri was uploaded before, so the file is not sent
            // again.
            val statusUrl = sharedPreferences.getString(uri.toString(), null)
            if (statusUrl?.isNotEmpty() == true) {
                saveUploadUri(uri, statusUrl, contextProvider)
                startStatusCheck(uuid, statusUrl, contextProvider)
            } else {
                val maxSize = 400
                val maxDuration = 20
                // The limits are checked in order, and the first one that fails ends the coroutine
                // with its own exception before any upload.
                if (!isWithinSizeLimit(uri, maxSize, contextProvider)) {
                    uploadService.onUploadError(uuid, InvalidMediaSizeEditorException(maxSize))
                    return@launch
                }
                if (!isRecentEnough(uri, maxDuration, contextProvider)) {
                    uploadService.onUploadError(uuid, InvalidMediaDurationEditorException(maxDuration))
                    return@launch
                }
                uploadService.onUploadStarted(uuid)
                uploadLocalFile(uuid, uri, contextProvider)
            }
        }
    }

    /**
     * Uploads local file to the server.
     */
    private suspend fun uploadLocalFile(
        coubId: String,
        uri: Uri,
        coroutineContextProvider: CoroutineContextProvider,
    ) {
        // This path is where onMediaPrepared writes the media and where uploadFile reads it, so
        // both must see the same string.
        val uploadPath = "${uploadService.uploadToken}/${mediaSourceRepository.getVideoFileName(uri)}"
        try {
            withContext(coroutineContextProvider.ioContext) {
                uploadService.onMediaPrepared(uploadPath, uri)
            }
            uploadFile(coubId, uri, uploadPath, coroutineContextProvider)
        } catch (e: IOException) {
            uploadService.onUploadError(coubId, e)
        } finally {
            // Runs on both success and failure, so the prepared file is deleted once the upload
            // attempt ends.
            File(uploadPath).delete()
        }
    }

    /**
     * Saves uri and corresponding uploading status url to the preferences.
     */
    private suspend fun saveUploadUri(
        uri: Uri,
        statusUrl: String,
        coroutineContextProvider: CoroutineContextProvider,
    ) {
        withContext(coroutineContextProvider.ioContext) {
            // commit() writes synchronously, which is why it runs on the IO context.
            sharedPreferences.edit().putString(uri.toString(), statusUrl).commit()
        }
    }

    /**
     * Uploads file using [UploadApi]
     */
    suspend fun uploadFile(
        coubId: String,
        uri: Uri,
        uploadPath: String,
        coroutineContextProvider: CoroutineContextProvider,
    ) {
        val file = File(uploadPath)
        val mediaPath = uploadService.getMediaPath(Uri.fromFile(file))
        try {
            // The media type is parsed from the string that getMediaPath returns, and it becomes
            // null if that string does not parse.
            val requestFile = FileUploadRequestBody(mediaPath.toMediaTypeOrNull(), file, null)
            val body = MultipartBody.Part.createFormData("data", file.name, requestFile)
            val response = withContext(coroutineContextProvider.ioContext) {
                uploadApi.uploadVideo(body, false)
            }
            if (!response.isSuccessful) {
                // A non-success HTTP status is wrapped in an IOException, so the catch below
                // reports it like a network failure.
                throw IOException(HttpException(response))
            }
            val statusUrl = extractPermalink(response.body()?.status_url)
            // Storing the status URL lets a later launchUpload for the same Uri skip the upload
            // and only check status.
            saveUploadUri(uri, statusUrl, coroutineContextProvider)
            startStatusCheck(coubId, statusUrl, coroutineContextProvider)
        } catch (e: IOException) {
            uploadService.onUploadError(coubId, e)
        }
    }
}
