package com.evnelor.android.editor.presentation.editor

import android.content.Context
import android.net.Uri
import app.download.MediaCacheManager
import app.editor.convert.toDraftAudioEditorSource
import app.editor.convert.toEditorSource
import com.evnelor.android.editor.domain.model.EditCoubSource
import com.evnelor.android.editor.domain.upload.UploadService
import com.evnelor.core.entities.AudioEditorSource
import com.evnelor.core.entities.Draft
import com.evnelor.core.entities.DraftSegment
import com.evnelor.core.entities.EditorSource
import com.evnelor.core.model.UploadAudioStatus
import com.evnelor.core.model.UploadMediaStatus
import editor.media.MediaMetadataLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import range.Range
import transfer.TransferRepository
import transfer.TransferStatus
import videoeditor.SegmentProgress
import java.util.UUID
import kotlin.math.min

/**
 * Brings media into an editing session: uploads a picked file or a link through UploadService,
 * waits for the server's processed copy, downloads it into the session's cache (MediaCacheManager)
 * and hands the owner a ready Segment or AudioSegment. It follows every transfer it started on
 * TransferRepository and reports their progress, failures and completion through the callbacks
 * given to bind.
 */
class TransferDelegate(
    private val context: Context,
    private val transferRepository: TransferRepository,
    private val mediaCacheManager: MediaCacheManager,
    private val metadataLoader: MediaMetadataLoader,
) {

    enum class Type { VIDEO, AUDIO }

    /**
     * What the session holds now: its segments and how much of the item's length is left.
     */
    interface Provider {
        val segments: List<Segment>

        fun clampDuration(duration: Long): Long
    }

    /**
     * One transfer this session started: an upload (a file or a link) or a download of a
     * processed source. Segments fetched from an item's link go to the chooser when [choose].
     */
    private class Transfer(val type: Type, val choose: Boolean = false, val index: Int = -1)

    private var sessionId: String? = null
    private lateinit var scope: CoroutineScope
    private lateinit var provider: () -> Provider
    private lateinit var onProgress: (List<SegmentProgress>) -> Unit
    private lateinit var onFrame: (Frame?) -> Unit
    private lateinit var onSegment: (Segment, EditorSource) -> Unit
    private lateinit var onAudio: (AudioSegment, AudioEditorSource) -> Unit
    private lateinit var onSegmentsLoaded: (List<DraftSegment>) -> Unit
    private lateinit var onFail: (TransferStatus) -> Unit
    private lateinit var onComplete: (Type) -> Unit
    private lateinit var onDraft: (Draft?) -> Unit

    private val transfers = LinkedHashMap<String, Transfer>()
    private val handled = HashMap<String, TransferStatus>()
    private var collectJob: Job? = null
    private var nextIndex = 0

    fun bind(
        sessionId: String?,
        scope: CoroutineScope,
        timeProvider: () -> Provider,
        consumeSegments: (List<SegmentProgress>) -> Unit,
        consumeFrame: (Frame?) -> Unit,
        consumeProgressSources: (Segment, EditorSource) -> Unit,
        consumeAudioSource: (AudioSegment, AudioEditorSource) -> Unit,
        consumeLoadedSegments: (List<DraftSegment>) -> Unit,
        fail: (TransferStatus) -> Unit,
        complete: (Type) -> Unit,
        cleanup: (Draft?) -> Unit,
    ) {
        this.sessionId = sessionId
        this.scope = scope
        provider = timeProvider
        onProgress = consumeSegments
        onFrame = consumeFrame
        onSegment = consumeProgressSources
        onAudio = consumeAudioSource
        onSegmentsLoaded = consumeLoadedSegments
        onFail = fail
        onComplete = complete
        onDraft = cleanup
        collectJob?.cancel()
        collectJob = scope.launch {
            transferRepository.getStatusFlow().collect { statuses -> onStatuses(statuses) }
        }
    }

    /**
     * A video file picked on the device: it is uploaded, and its processed copy becomes a
     * segment.
     */
    fun loadUri(uri: Uri) {
        transfers[UploadService.uploadVideoFile(context, uri)] = Transfer(Type.VIDEO)
    }

    /**
     * A video link: an outside video is fetched by the server; a link to an item brings all of its
     * segments.
     */
    fun loadUrl(url: String) {
        transfers[UploadService.startFetchVideo(context, url)] = Transfer(Type.VIDEO)
    }

    /**
     * In the editor, the segments of an item's link are offered for choosing first.
     */
    fun addVideoUrl(url: String) {
        transfers[UploadService.startFetchVideo(context, url)] = Transfer(Type.VIDEO, choose = true)
    }

    fun addAudio(uri: Uri) {
        transfers[UploadService.uploadAudioFile(context, uri)] = Transfer(Type.AUDIO)
    }

    fun addAudioUrl(url: String) {
        transfers[UploadService.startFetchAudio(context, url)] = Transfer(Type.AUDIO)
    }

    /**
     * An item being edited again: its segments and soundtrack come back from their server copies.
     */
    fun attachSource(source: EditCoubSource) {
        loadSegments(source.segments)
        source.audio?.let { downloadAudio(it) }
    }

    fun loadSegments(sources: List<EditorSource>) {
        sources.forEach { downloadSegment(it) }
    }

    fun restoreDraft(draft: Draft) {
        loadSegments(draft.segments.map { it.toEditorSource() })
        draft.audio?.let { downloadAudio(it.toDraftAudioEditorSource()) }
        onDraft(draft)
    }

    fun removeSegment(uuid: String) {
        stop(uuid)
    }

    /**
     * Stops every transfer of this session; they are no longer reported.
     */
    fun cancel() {
        transfers.keys.toList().forEach { stop(it) }
    }

    /**
     * Forgets this session's transfers, so the upload screens no longer find them.
     */
    fun resetTransfer() {
        (transfers.keys + handled.keys).forEach { transferRepository.removeByUuid(it) }
        transfers.clear()
        handled.clear()
    }

    /**
     * Ends the session: its running transfers are stopped and its finished ones forgotten, so the
     * Create screen does not take them up again.
     */
    fun release() {
        cancel()
        resetTransfer()
        collectJob?.cancel()
        collectJob = null
    }

    private fun stop(uuid: String) {
        UploadService.cancelUpload(uuid)
        mediaCacheManager.removeTransfer(uuid)
        transfers.remove(uuid)
        handled.remove(uuid)
    }

    private fun downloadSegment(source: EditorSource) {
        val uuid = TransferStatus.segmentId()
        transfers[uuid] = Transfer(Type.VIDEO, index = nextIndex++)
        scope.launch { mediaCacheManager.downloadEditorSource(uuid, source, sessionId.orEmpty(), false) }
    }

    private fun downloadAudio(source: AudioEditorSource) {
        val uuid = TransferStatus.audioId()
        transfers[uuid] = Transfer(Type.AUDIO)
        scope.launch { mediaCacheManager.downloadAudio(uuid, source, sessionId.orEmpty()) }
    }

    private suspend fun onStatuses(statuses: List<TransferStatus>) {
        val own = statuses.filter { transfers.containsKey(it.uuid()) }
        if (own.isNotEmpty()) {
            onProgress(own.map { it.toSegmentProgress() })
        }
        for (status in own) {
            val uuid = status.uuid()
            if (handled[uuid] == status) continue
            handled[uuid] = status
            val transfer = transfers[uuid] ?: continue
            when (status) {
                is TransferStatus.UploadSuccess -> onUploaded(uuid, transfer, status.data())
                is TransferStatus.DownloadSuccess -> onDownloaded(uuid, transfer, status)
                is TransferStatus.UploadError, is TransferStatus.DownloadError -> {
                    transfers.remove(uuid)
                    onFail(status)
                }
                else -> Unit
            }
        }
    }

    private fun onUploaded(uuid: String, transfer: Transfer, status: UploadMediaStatus<*>) {
        transfers.remove(uuid)
        when (val data = status.data) {
            is Draft -> {
                if (transfer.choose) onSegmentsLoaded(data.segments) else loadSegments(data.segments.map { it.toEditorSource() })
            }
            is UploadAudioStatus -> downloadAudio(AudioEditorSource.fromUploadStatus(status))
            else -> {
                val source = EditorSource.fromUploadStatus(status)
                onFrame(Frame.Video(source.getTimelinePreviewUrl(), source.sourceWidth to source.sourceHeight, 0))
                downloadSegment(source)
            }
        }
    }

    private suspend fun onDownloaded(uuid: String, transfer: Transfer, status: TransferStatus.DownloadSuccess) {
        transfers.remove(uuid)
        when (transfer.type) {
            Type.VIDEO -> {
                val source = status.videoData()
                source.filePath = status.path()
                onSegment(createSegment(source, status.path(), transfer.index), source)
            }
            Type.AUDIO -> {
                val source = status.audioData()
                source.filePath = status.path()
                onAudio(createAudioSegment(source, status.path()), source)
            }
        }
        // The batch is done once nothing is still on its way: an item's segments and soundtrack
        // are handed on together.
        if (transfers.isEmpty()) {
            onComplete(transfer.type)
        }
    }

    private fun createSegment(source: EditorSource, path: String, index: Int): Segment {
        val duration = source.duration.toLong()
        val start = source.startMs ?: 0L
        val end = source.endMs ?: duration
        val edited = Range(start, start + provider().clampDuration(end - start))
        return Segment(
            uuid = UUID.randomUUID().toString(),
            path = path,
            editorSource = source,
            maxDuration = duration,
            originMs = Range(0L, duration),
            editedShift = source.shiftMs,
            editedMs = edited,
            savedMs = Range(source.savedStartMs ?: edited.start, source.savedEndMs ?: edited.end),
            editSettings = EditorState.SegmentState(source.volume, source.backLoop),
            index = if (source.index >= 0) source.index else index,
        )
    }

    private suspend fun createAudioSegment(source: AudioEditorSource, path: String): AudioSegment {
        val duration = runCatching { metadataLoader.readDuration(path) }.getOrDefault(0L)
        val videoDuration = provider().segments.sumOf { it.editedDuration }
        val start = source.startMs ?: 0L
        val end = source.endMs ?: min(duration, start + videoDuration.coerceAtLeast(1L))
        return AudioSegment(
            path = path,
            title = source.title,
            artist = source.artist,
            editorSource = source,
            originMs = 0L..duration,
            editedMs = start..end,
            editSettings = EditorState.AudioState(source.volume),
            wavePeaks = emptyList(),
        )
    }

    private fun TransferStatus.toSegmentProgress() = when (this) {
        is TransferStatus.Upload -> SegmentProgress(uuid(), isSegment(), primaryProgress = progress())
        is TransferStatus.Download -> SegmentProgress(
            uuid(),
            isSegment(),
            secondaryProgress = if (this is TransferStatus.DownloadSuccess) 1f else 0f,
            primaryProgress = progress(),
        )
    }
}
