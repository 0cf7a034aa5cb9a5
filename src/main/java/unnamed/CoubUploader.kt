/*
 * Turns a coub link into an editing draft: the link is normalized through Permalink, its segment
 * list is fetched from editorApi on the I/O context, and each segment becomes a DraftSegment. The
 * result reaches uploadService.updateStatus either as a status carrying the draft or as false, and
 * analytics events mark the start and each failure path.
 */
package unnamed

import android.net.Uri
import com.evnelor.core.model.Permalink
import com.evnelor.core.model.UploadMediaStatus
import com.evnelor.core.entities.Draft
import com.evnelor.core.entities.DraftSegment
import java.io.IOException
import kotlin.math.round
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoubUploader(uploadService: UploadNotifier) : UploadStatusPoller<Draft>(uploadService) {

    /** Loads the segments of the coub at [uri] and reports them as a draft. */
    override fun uploadFromUri(uri: Uri?, contextProvider: CoroutineContextProvider) {
        // A null uri fails at once, before any analytics or network work.
        if (uri == null) return uploadService.updateStatus(false)

        val permalink = Permalink(uri.toString()).toString()
        Analytics.trackEvent("create_fromCoub_uploading_started")

        contextProvider.launch {
            try {
                // Only the request runs on the I/O context, and mapping and status updates resume
                // on the launching context.
                val segmentsResponse = withContext(contextProvider.ioContext) {
                    editorApi.coubSegments(permalink)
                }

                if (segmentsResponse.isSuccessful) {
                    val segments = segmentsResponse.body()?.segments?.map {
                        // Each duration is scaled by 1000 and rounded to an Int, so 2.4996 becomes
                        // 2500 for both endTime and audioTime; first() throws
                        // NoSuchElementException when a segment has no screens.
                        DraftSegment(
                                recordsUrl = it.cutterIos,
                                startTime = 0,
                                endTime = round(it.duration * 1000).toInt(),
                                audioUrl = "",
                                frameImageUrl = it.screens.first(),
                                audioTime = round(it.duration * 1000).toInt(),
                                coubId = it.id,
                                videoTitle = "Segment",
                                width = it.sourceWidth,
                                height = it.sourceHeight
                        )
                    }

                    // A null body, a null segment list and an empty list all end here as a
                    // failure.
                    if (segments.isNullOrEmpty()) {
                        Analytics.trackError("create_fromCoub_uploadingError_occurred", "null body")
                        uploadService.updateStatus(false)
                    } else {
                        val draft = Draft(recordsId = "", segments = segments, track = "", sessionId = 0L)
                        uploadService.updateStatus(UploadMediaStatus(draft = draft))
                    }
                } else {
                    Analytics.trackError("create_fromCoub_uploadingError_occurred")
                    uploadService.updateStatus(false)
                }
            } catch (e: IOException) {
                Analytics.trackError("create_fromCoub_uploadingError_occurred", e.message)
                uploadService.updateStatus(false)
            }
        }
    }

    override suspend fun fetchStatus(id: String, coroutineContextProvider: CoroutineContextProvider): UploadStatusPoller.PollResult<Draft> {
        TODO()
    }
}
