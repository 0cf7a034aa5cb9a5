/*
 * Turns a link into an editable Draft. launchUpload reports the start, then fetches the link's
 * segments from editorApi inside a coroutine through retry(3, 5000) and reports the resulting
 * status, or reports any IOException as an upload error. fetchSegments makes the network call on
 * the IO context and maps each returned segment to a DraftSegment.
 */
package app.upload3

import android.content.SharedPreferences
import android.net.Uri
import android.webkit.URLUtil
import app.editor.api.UploadService2
import app.editor.convert.toPlaybackMode
import app.progress.UploadListener
import app.util.retry
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.entities.Draft
import com.evnelor.core.entities.DraftSegment
import com.evnelor.core.model.Permalink
import com.evnelor.core.model.SegmentsVO
import com.evnelor.core.model.UploadMediaStatus
import java.io.IOException
import kotlin.math.round
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class DraftUploader(
  private val sharedPreferences: SharedPreferences,
  override val uploadService: UploadListener,
  override val editorApi: UploadService2
): AbstractUploader() {

  override suspend fun checkUploadStatus(statusUrl: String, contextProvider: CoroutineContextProvider): UploadStatus2 {
    TODO()
  }

  /**
   * A null uri is reported as an error at once and yields no Job. Otherwise the start is reported
   * before the coroutine is launched.
   */
  override fun launchUpload(uuid: String, uri: Uri?, contextProvider: CoroutineContextProvider) = if (uri == null) {
    uploadService.onUploadError(uuid, IllegalArgumentException("uri is null"), false)
    null
  } else {
    uploadService.onUploadStarted(uuid)
    contextProvider.launch {
      try {
        retry(3, 5000) { fetchSegments(contextProvider, uri) }.let {
          uploadService.onUploadStatusChanged(uuid, it)
        }
      } catch (e: IOException) {
        uploadService.onUploadError(uuid, e, false)
      }
    }
  }

  private suspend fun fetchSegments(
    contextProvider: CoroutineContextProvider,
    uri: Uri
  ): UploadMediaStatus<Draft> {
    return with(
      withContext(contextProvider.ioContext) {
        editorApi.getCoubSegments(
          Permalink(uri.toString()).toString()
        )
      }
    ) {
      when (isSuccessful) {
        // A non-2xx response is wrapped in an IOException, so the IOException handler in
        // launchUpload also covers HTTP failures.
        false -> throw IOException(HttpException(this))
        true -> body()?.let { body ->
          val segments = body.segments?.mapIndexed { index: Int, segmentVO: SegmentsVO.SegmentVO ->
            if (URLUtil.isValidUrl(segmentVO.cutterIos)) {
              // Every segment needs a valid cutterIos URL, or the whole fetch fails. Each segment
              // spans its full clip, with the duration in seconds rounded to milliseconds: 2.4567
              // s gives 2457 ms for both endMs and videoDuration.
              DraftSegment(
                uri = segmentVO.cutterIos,
                startMs = 0,
                endMs = round(segmentVO.duration * 1_000).toInt(),
                thumbUrl = "",
                cutterPreviewUrl = segmentVO.screens.first(),
                videoDuration = round(segmentVO.duration * 1_000).toInt(),
                recordId = segmentVO.id,
                type = "Segment",
                sourceWidth = segmentVO.sourceWidth,
                sourceHeight = segmentVO.sourceHeight,
                index = index,
                possibleTitle = segmentVO.possibleTitle
              )
            } else throw IOException("invalid segment url")
          }
          // A missing body, a null segment list and an empty list all end in the same "no segments
          // found" IOException. When the internal audio volume is absent, it defaults to 1.0.
          if (segments.isNullOrEmpty()) throw IOException("no segments found")
          else UploadMediaStatus(
            data = Draft(
              "",
              segments,
              0L,
              body.playback().toPlaybackMode(),
              body.internalAudioVolume()?.toFloat() ?: 1.0f
            )
          )
        } ?: throw IOException("no segments found")
      }
    }
  }

}
