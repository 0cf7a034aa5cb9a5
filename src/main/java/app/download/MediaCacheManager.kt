/*
 * Downloads audio and video editor sources into cache files on the IO dispatcher and reports
 * progress, success and error events to a transfer repository. Each download adds its uuid to a
 * shared concurrent set. notifyEvent forwards events only for uuids in that set, and the progress
 * callback cancels the queued task once its uuid has left it. removeTransfer and clearAll remove
 * uuids from the set, so later events from those downloads are dropped. A download that ends with
 * a null path removes its transfer record instead of reporting success.
 */
package app.download

import android.content.Context
import android.net.Uri
import app.util.DownloadListenerAdapter
import app.util.DownloadTask
import com.evnelor.core.entities.AudioEditorSource
import com.evnelor.core.entities.EditorSource
import editor.cache.CacheFiles
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import transfer.TransferRepository
import transfer.TransferStatus

class MediaCacheManager(
    private val context: Context,
    private val cacheProvider: CacheFiles,
    private val transferStatusHandler: TransferRepository
) {

    /**
     * Uuids whose downloads are still wanted. Both IO coroutines and download callbacks touch this
     * set, so it has to be concurrent.
     */
    private val activeUuids = ConcurrentHashMap.newKeySet<String>()


    companion object

    /**
     * The uuid is deactivated first, so events from a download still running cannot reach the
     * repository after the record is removed.
     */
    fun removeTransfer(uuid: String) {
        markInactive(uuid)
        transferStatusHandler.removeByUuid(uuid)
    }

    /**
     * Deactivates every uuid, asks the queue to stop, then drops all download records from the
     * repository.
     */
    fun clearAll() {
        clearActive()
        MediaDownloadQueue.requestStop()
        transferStatusHandler.removeDownloads()
    }

    suspend fun downloadAudio(
        uuid: String,
        source: AudioEditorSource,
        tag: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        val result = runCatching {
            markActive(uuid)
            // A null filePath becomes an empty path, which goes through the same existence check
            // as any other path.
            val destFile = File(source.filePath.orEmpty())
            val editorPath = if (destFile.exists()) {
                // An existing local file skips the download and jumps straight to half progress.
                notifyEvent(TransferStatus.DownloadProgress(uuid, 0.5f))
                destFile.absolutePath
            } else {
                val file = cacheProvider.createAudioFile(tag)
                val src =
                    MediaDownloadQueue.MediaSource(source.url, file)
                // Queue progress is scaled into the first half of the range. For example, 60
                // percent becomes 0.6 in the callback and is reported as 0.3.
                downloadWithCallback(uuid, src) {
                    notifyEvent(
                        TransferStatus.DownloadProgress(uuid, it * 0.5f)
                    )
                }
            }
            editorPath
        }

        val editorSourcePath = result.getOrNull()

        if (result.isSuccess) {
            if (editorSourcePath != null) {
                notifyEvent(
                    TransferStatus.DownloadSuccess(
                        uuid,
                        editorSourcePath,
                        TransferStatus.DownloadSuccess.AudioData(source)
                    )
                )
            } else {
                // A null path comes from a cancelled download, so the record is removed instead of
                // reporting success.
                transferStatusHandler.removeByUuid(uuid)
            }
        }
        result.exceptionOrNull()?.also {
            notifyEvent(TransferStatus.DownloadError(uuid, it))
        }

        // Deactivation happens only after the final events, so notifyEvent still lets them
        // through.
        markInactive(uuid)
        // The editor path is discarded, so callers see only success or the failure.
        result.map { }
    }

    private suspend fun downloadWithCallback(
        uuid: String,
        source: MediaDownloadQueue.MediaSource,
        progressListener: ((progress: Float) -> Unit)
    ): String? = suspendCancellableCoroutine { continuation ->
        progressListener.invoke(0.01f)
        // The variable is declared before enqueue so the listener can cancel the task, but it
        // stays null until enqueue returns.
        var task: DownloadTask? = null
        task = MediaDownloadQueue.enqueue(context, source, object : DownloadListenerAdapter() {
            override fun onCancelled() {
                continuation.resume(null)
            }

            override fun onSuccess(dest: String, id: String) = continuation.resume(dest)
            override fun onProgress(progress: Float) {
                if (isActive(uuid)) {
                    // The queue reports progress as a percentage, which is converted here to the 0
                    // to 1 range.
                    progressListener.invoke(progress / 100f)
                } else {
                    // A uuid removed by removeTransfer or clearAll cancels its own task on the
                    // next progress tick.
                    task?.cancel()
                }
            }

            override fun onStart(id: String) {
                progressListener(0.01f)
            }

            override fun onError(e: Exception) = continuation.resumeWithException(e)
        })
    }


    suspend fun downloadEditorSource(
        uuid: String,
        source: EditorSource,
        tag: String,
        forceCopy: Boolean
    ) = withContext(Dispatchers.IO) {
        val result = runCatching {
            markActive(uuid)
            val editorPath = File(source.filePath.orEmpty()).let { destFile ->
                when {
                    // With no local file, videoUrl is downloaded into a new segment file and
                    // progress is reported unscaled.
                    !destFile.exists() -> {
                        val file = cacheProvider.createSegmentFile(tag)
                        val src =
                            MediaDownloadQueue.MediaSource(
                                source.videoUrl,
                                file
                            )
                        downloadWithCallback(uuid, src) {
                            notifyEvent(TransferStatus.DownloadProgress(uuid, it))
                        }
                    }

                    // An existing file is used in place unless forceCopy is set, and progress is
                    // reported as complete.
                    !forceCopy -> {
                        notifyEvent(TransferStatus.DownloadProgress(uuid, 1f))
                        destFile.absolutePath
                    }

                    else -> {
                        // With forceCopy set, the existing file is copied through the same queue
                        // via a file URI into a new segment file.
                        val file = cacheProvider.createSegmentFile(tag)
                        val src =
                            MediaDownloadQueue.MediaSource(
                                Uri.parse("file://${destFile.absolutePath}"),
                                file
                            )
                        downloadWithCallback(uuid, src) {
                            notifyEvent(TransferStatus.DownloadProgress(uuid, it))
                        }
                    }
                }
            }

            editorPath
        }
        val editorSourcePath = result.getOrNull()
        if (result.isSuccess) {
            if (editorSourcePath != null) {
                notifyEvent(
                    TransferStatus.DownloadSuccess(
                        uuid,
                        editorSourcePath,
                        TransferStatus.DownloadSuccess.VideoData(source)
                    )
                )
            } else {
                transferStatusHandler.removeByUuid(uuid)
            }
        }
        result.exceptionOrNull()?.also {
            notifyEvent(TransferStatus.DownloadError(uuid, it))
        }
        markInactive(uuid)
        result.map {  }
    }

    private fun isActive(uuid: String) = activeUuids.contains(uuid)
    private fun notifyEvent(event: TransferStatus) {
        // Events for inactive uuids are silently dropped.
        if (isActive(event.uuid())) {
            transferStatusHandler.update(event)
        }
    }

    private fun markActive(uuid: String) = activeUuids.add(uuid)
    private fun clearActive() = activeUuids.clear()
    private fun markInactive(uuid: String) = activeUuids.remove(uuid)
}
