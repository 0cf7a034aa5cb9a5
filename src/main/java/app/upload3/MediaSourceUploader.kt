/*
 * Resolves a media link to its audio. launchUpload reports the start, fetches the coub by
 * permalink on the IO context, saves it as a recent source, and reports an audio status with the
 * high-quality audio URL, title and artist. HTTP failures and a missing audio URL surface as
 * IOExceptions and go to onUploadError, while status checks come from BaseUploadService.
 */
package app.upload3

import android.content.SharedPreferences
import android.net.Uri
import app.editor.api.UploadService2
import app.progress.UploadListener
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.model.Permalink
import com.evnelor.core.model.UploadAudioStatus
import com.evnelor.core.model.UploadMediaStatus
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class MediaSourceUploader(
	private val mediaSourceRepository: MediaSourceRepository,
	private val sharedPreferences: SharedPreferences,
	override val uploadService: UploadListener,
	override val editorApi: UploadService2,
) : BaseUploadService() {

	override fun launchUpload(
		uuid: String,
		uri: Uri?,
		contextProvider: CoroutineContextProvider
	): Job? {
		// A null uri is reported as an error straight away, and no job is started.
		when (uri) {
			null -> {
				uploadService.onUploadError(uuid, IllegalArgumentException("uri is null"), false)
				return null
			}
			else -> {
				// onUploadStarted fires before the job is launched, so it precedes any success or
				// error callback from the job.
				uploadService.onUploadStarted(uuid)
				return contextProvider.launch {
					try {
						val response = withContext(contextProvider.ioContext) {
							editorApi.getCoub(
								Permalink(
									uri.toString()
								).toString()
							)
						}
						val vo = response.body()
						if (!response.isSuccessful || vo == null) {
							// The HttpException is wrapped in an IOException so that the single
							// catch below reports it.
							throw IOException(HttpException(response))
						} else {
							val url = vo.videoVersions?.html5?.audio?.high?.url ?: throw IOException("file url is null")
							// The music title is preferred, falling back to the coub's own title.
							val title = vo.music?.title ?: vo.title
							val artistTitle = vo.music?.artistTitle
							mediaSourceRepository.saveRecent(uri, url, title!!, vo.previewUrl, 0L)
							val audio = UploadAudioStatus(
								title = title,
								fileUrl = url,
								artist = artistTitle
							)
							val mediaStatus = UploadMediaStatus(data = audio)
							uploadService.onUploadStatusChanged(uuid, mediaStatus)
						}
					} catch (exception: IOException) {
						uploadService.onUploadError(uuid, exception, false)
					}
				}
			}
		}

	}
}
