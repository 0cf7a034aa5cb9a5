/*
 * Uploads an audio file chosen by uri and then tracks its status URL. launchUpload resolves the
 * file name, then checks preferences for a status URL stored under the uri string; if one exists,
 * it resumes status polling instead of uploading again. Otherwise it runs two limit checks.
 * prepareAudioCopy then calls onMediaPrepared with a path under the upload token, and uploadFile
 * posts that file as multipart. Preferences hold two maps: uri string to status URL, and record id
 * to uri string.
 */
package app.upload3

import android.content.SharedPreferences
import android.net.Uri
import app.editor.api.UploadApi
import app.editor.api.UploadService2
import app.progress.UploadListener
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.android.editor.domain.upload.exceptions.FileNotFoundEditorException
import com.evnelor.android.editor.domain.upload.exceptions.InvalidMediaDurationEditorException
import com.evnelor.android.editor.domain.upload.exceptions.InvalidMediaSizeEditorException
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.background.FileUploadRequestBody
import com.evnelor.core.model.UploadMediaStatus
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import retrofit2.HttpException

/*
    Upload audio service
 */
class MediaUploader(
    private val repository: MediaSourceRepository,
    val preferences: SharedPreferences,
    override val uploadService: UploadListener,
    override val editorApi: UploadService2,
    private val uploadApi: UploadApi
): BaseUploadService() {

    /**
     * Returns null without launching anything when uri is null, after reporting the error;
     * otherwise it returns the launched job.
     */
    override fun launchUpload(uuid: String, uri: Uri?, contextProvider: CoroutineContextProvider): Job? {
        if(uri == null) {
            uploadService.onUploadError(uuid, IllegalArgumentException("uri is null"))
            return null
        }
        uploadService.onUploadStarted(uuid)
        return contextProvider.launch {
            // Resolving the file name also acts as an existence check: on failure the uri is
            // dropped from recent entries and a not-found error is reported.
            kotlin.runCatching {
                repository.getAudioFileName(uri)
            }.onFailure {
                deleteRecent(uri)
                uploadService.onUploadError(uuid, FileNotFoundEditorException(uri))
                return@launch
            }
            // Reuse the status URL stored by a previous upload of this uri
            preferences.getString(uri.toString(), null).let {
                // A non-empty stored URL marks a repeat upload. The uri is saved as recent, the
                // URL is stored again and polling resumes. The record id of the resulting status
                // is then mapped back to the uri.
                if (!it.isNullOrEmpty()) {
                    saveRecent(uri)
                    storeStatusUrl(uri, it, contextProvider)
                    startStatusCheck(uuid, it, contextProvider).let { uploadMediaStatus ->
                        rememberUploadUri(uri, uploadMediaStatus)
                    }
                    return@launch
                }
            }
            // Each limit value goes both to its check and to the exception reported when that
            // check fails.
            val maxAudioSize = 20
            val maxAudioDuration = 20
            if(isWithinSizeLimit(uri, maxAudioSize, contextProvider).not()) {
                uploadService.onUploadError(uuid, InvalidMediaSizeEditorException(maxAudioSize))
                return@launch
            }
            if(isRecentEnough(uri, maxAudioDuration, contextProvider).not()) {
                uploadService.onUploadError(uuid, InvalidMediaDurationEditorException(maxAudioDuration))
                return@launch
            }
            uploadService.onUploadStarted(uuid)
            prepareAudioCopy(uuid, uri, contextProvider)
        }
    }

    /**
     * commit writes synchronously, so it runs on the IO context.
     */
    private suspend fun storeStatusUrl(uri: Uri, statusUrl: String, contextProvider: CoroutineContextProvider) {
        withContext(contextProvider.ioContext) {
            preferences.edit().putString(uri.toString(), statusUrl).commit()
        }
    }

    private suspend fun saveRecent(uri: Uri) {
        repository.saveRecent(uri)
    }

    private suspend fun deleteRecent(uri: Uri) {
        repository.deleteRecent(uri)
    }

    private suspend fun prepareAudioCopy(uuid: String, uri: Uri, contextProvider: CoroutineContextProvider) {
        // File.name keeps only the last path segment of the resolved name. Empty, "." and ".." are
        // rejected because they name no file.
        val filename = File(repository.getAudioFileName(uri).toString()).name
        if (filename.isEmpty() || filename == "." || filename == "..") {
            uploadService.onUploadError(uuid, IOException("Invalid file name: $filename"))
            return
        }
        // For example, token abc and name song.mp3 give the relative path abc/song.mp3.
        val filePath = "${uploadService.uploadToken}/$filename"
        try {
            withContext(contextProvider.ioContext) {
                uploadService.onMediaPrepared(filePath, uri)
            }
            uploadFile(uuid, uri, filePath, contextProvider)
        } catch (ex: IOException) {
            uploadService.onUploadError(uuid, ex)
        } finally {
            // The file at filePath is deleted whether the upload succeeds or fails.
            File(filePath).delete()
        }
    }

    private suspend fun uploadFile(uuid: String, uri: Uri, filePath: String, contextProvider: CoroutineContextProvider) {
        try {
            val file = File(filePath)
            val tempUri = Uri.fromFile(file)
            // toMediaTypeOrNull gives null when the returned string does not parse, and the
            // request body is built with that null type.
            val mediaType = uploadService.getMediaPath(tempUri).toMediaTypeOrNull()
            val requestFile = FileUploadRequestBody(mediaType, file, null)
            val body = MultipartBody.Part.createFormData("data", file.name, requestFile)
            val response = withContext(contextProvider.ioContext) {
                uploadApi.uploadAudio(body)
            }
            if (response.isSuccessful) {
                saveRecent(uri)
                // status_url is null when the response has no body, and that null is passed to
                // extractPermalink.
                val statusUrl = extractPermalink(response.body()?.status_url)
                storeStatusUrl(uri, statusUrl, contextProvider)
                startStatusCheck(uuid, statusUrl, contextProvider)
            } else {
                // A non-successful response is wrapped in an IOException so the catch below
                // reports it through the same error callback.
                throw IOException(HttpException(response))
            }
        } catch (ex: IOException) {
            uploadService.onUploadError(uuid, ex)
        }
    }

    /**
     * Stores nothing when the status or its record id is null. Otherwise the id, converted to Int,
     * becomes the key; apply writes asynchronously.
     */
    private fun rememberUploadUri(uri: Uri, uploadMediaStatus: UploadMediaStatus<*>?) {
        uploadMediaStatus?.recordId?.let {
            preferences.edit().putString(it.toInt().toString(), uri.toString()).apply()
        }
    }
}
