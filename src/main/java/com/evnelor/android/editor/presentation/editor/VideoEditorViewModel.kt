package com.evnelor.android.editor.presentation.editor

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.draft2.DraftRepository
import app.editor.convert.toEditorAudio
import app.editor.convert.toEditorSegment
import com.evnelor.android.editor.domain.model.EditCoubSource
import com.evnelor.android.editor.domain.model.EditInfoSource
import com.evnelor.android.editor.domain.model.NewCoubSource
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.android.editor.presentation.editinfo.EditInfoOptions
import com.evnelor.android.editor.presentation.editor.sound.SoundBottomSheet
import com.evnelor.core.entities.EditorSource
import core.state.newState
import editor.cache.DraftCleaner
import editor.media.FrameExtractor
import editor.media.SegmentSourceFactory
import editor.model.EditActionType
import videoeditor.EditAudio
import editor.model.HistoryAction
import videoeditor.PlayerProgress
import videoeditor.ProgressData
import videoeditor.TransferProgress
import editor.report.trackSegments
import editor.util.debounce
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.resources2.Drawables
import app.resources2.StringResources
import transfer.TransferStatus
import kotlin.math.abs
import kotlin.math.min

class VideoEditorViewModel(
    savedStateHandle: SavedStateHandle,
    private val draftUseCase: DraftRepository,
    private val clearCacheUseCase: DraftCleaner,
    private val mediaSourceFactory: SegmentSourceFactory,
    private val audioPlayer: AudioPlayer,
    private val ghostFrameExtractor: FrameExtractor,
    private val transferDelegate: AddMemberPayloadAdapter
) : ViewModel() {

    private val state = MutableStateFlow(VideoEditorUiState())
    val stateFlow: StateFlow<VideoEditorUiState> = state.asStateFlow()
    /**
     * CONFLATED keeps only the latest undelivered event, so a newer event replaces one not yet
     * collected; trySend never suspends.
     */
    private val eventChannel = Channel<EditorAction>(Channel.CONFLATED)
    val eventFlow: Flow<EditorAction> = eventChannel.receiveAsFlow()

    private val editorExtra: VideoEditorExtra =
        checkNotNull(savedStateHandle.get<VideoEditorExtra>("extra")) { "extra required" }
    private val editCoubSource = editorExtra.let { (it as? VideoEditorExtra.EditCoub)?.source }
    private val newCoubSource = editorExtra.let { (it as? VideoEditorExtra.NewCoub)?.source }
    private val sourceId = editorExtra.let {
        when (it) {
            is VideoEditorExtra.NewCoub -> it.draftId
            is VideoEditorExtra.Draft -> it.draftId
            is VideoEditorExtra.EditCoub -> null
        }
    }
    private val isDraft = editorExtra is VideoEditorExtra.Draft

    var timelineState by mutableStateOf(EditSegment.empty())
        private set
    var editState by mutableStateOf(EditAudio())
        private set
    var playbackState by mutableStateOf(PlayerProgress())
    var positionState by mutableStateOf(0L)
        private set
    /**
     * -1 means no seek is pending.
     */
    var pendingSeekState by mutableStateOf(-1L)
    var confirmState: MutableState<Boolean> = mutableStateOf(false)
        private set
    private var pendingSeekOffset = 0L
    private var timelinePosition = 0L
    /**
     * In milliseconds; trims shorter than this never change pendingSeekOffset.
     */
    private val autoSeekThreshold = 1000L
    var audioWaveformState by mutableStateOf(TransferProgress())

    // Ghost frames of the neighbouring segments, shown while dragging a segment's start or end
    private var startPreview: Preview.GhostFrame? = null
    private var endPreview: Preview.GhostFrame? = null

    private val history: EditHistory by lazy { EditHistory() }
    private var resumeOnSeek = true
    private val pendingSegments = mutableListOf<Segment>()
    private var canFlushPending = true
    private var editInfoSource: EditInfoSource? = null
    private var previewJob: Job? = null

    init {
        // Bound before any loading starts, because every load path hands its work to
        // transferDelegate.
        bindTransferDelegate()
        viewModelScope.launch {
            // Ghost frames are recomputed whenever segments, audio or playback settings change;
            // distinctUntilChanged skips unrelated state updates.
            combine(
                stateFlow
                    .map { it.segments }
                    .distinctUntilChanged(),
                stateFlow.map { it.audioSegment }
                    .distinctUntilChanged(),
                stateFlow.map { it.playbackSettings }
                    .distinctUntilChanged()
            ) { _, _, _ ->
                refreshGhostFrames()
            }.collect()
        }

        viewModelScope.launch {
            history.state.collectLatest { historyState ->
                state.newState { copy(historyState = historyState) }
            }
        }

        when {
            // Only a Draft restores a stored draft; a NewCoub's draftId is used for saving,
            // deleting and sharing.
            sourceId != null && isDraft -> loadDraft(sourceId)
            editCoubSource != null -> loadCoub(editCoubSource)
            newCoubSource != null -> loadNewCoub(newCoubSource)
        }
    }

    private val refreshPlaybackStateDebouncer: (EditSegment) -> Unit =
        debounce(500L, viewModelScope) { segment: EditSegment ->
            pendingSeekState = -1L
            state.newState { withEditSegment(segment) }
            // timelinePosition is the total length seekToSegment uses for the timeline progress.
            timelinePosition = editorState.totalDuration
            pendingSeekState = pendingSeekOffset
            recordAction(EditActionType.SEGMENT_CUT)
            refreshGhostFrames()
            // Segments held back during the drag are merged only here, after the trimmed segment
            // has been stored.
            canFlushPending = true
            commitPendingSegments()
        }

    private val editStateDebouncer: (EditAudio) -> Unit =
        debounce(500L, viewModelScope) { audio: EditAudio ->
            editState = editState.copy(dragStart = false, dragEnd = false)
            // If the committed trim already equals the selection nothing changed: playback resumes
            // and no history entry is added.
            if (editorState.audioSegment?.trimRange == audio.selection) {
                play()
                return@debounce
            }
            state.newState { withEditAudio(audio) }
            recordAction(EditActionType.AUDIO_CUT)
        }

    val editorState: VideoEditorUiState
        get() = state.value

    private fun play() {
        state.newState {
            // isPlaying follows resumeOnSeek, so after a rebuild playback resumes only if it had
            // not been paused; any ghost frame is cleared.
            copy(isPlaying = resumeOnSeek, isLoading = false, ghostFrame = null)
        }
        // The audio player starts only when no segment is being edited.
        if (editorState.editSegment == null && resumeOnSeek) {
            audioPlayer.play()
        }
    }

    private fun emitError(error: Throwable) {
        emitEvent(EditorAction.Error(error))
    }

    fun setEditInfo(source: EditInfoSource) {
        editInfoSource = source
    }

    fun seekToSegment(index: Int, offset: Long) {
        val segments = editorState.segments
        val segmentEdit = editorState.playbackSettings
        val master = segmentEdit.isBoomerang
        val muted = segmentEdit.isReversed
        val half = editorState.segments.size
        val editSegment = editorState.hasEditSegment()
        val segmentIndex = when {
            editSegment -> editorState.editSegmentIndex
            // In boomerang mode the timeline plays the segments forward and then backward, so
            // indices from `half` upward mirror back: with 3 segments, index 3 maps to 2 and index
            // 5 maps to 0. In reversed mode index 0 maps to the last segment. While a segment is
            // edited, the edited one is always used.
            master -> if (index < half) index else half - (index - half) - 1
            !muted -> index
            else -> half - index - 1
        }
        val segment = segments.getOrNull(segmentIndex) ?: return
        val editSettings = segment.editSettings
        val segmentIsActive = when {
            editSegment -> editSettings.soundOn
            segmentEdit.isBoomerang -> if (index == segmentIndex) editSettings.soundOn else !editSettings.soundOn
            else -> segmentEdit.isReversed != editSettings.soundOn
        }
        // Sums the durations played before this segment in playback order. With edited durations
        // 2000, 3000 and 1000 in boomerang mode, index 4 is segment 1 on the way back: 6000 for
        // the forward pass plus 1000 for segment 2, so 7000.
        var endTimelineOffset = 0L
        if (master) {
            if (index == segmentIndex) {
                for (i in 0 until segmentIndex) {
                    endTimelineOffset += segments[i].editedDuration
                }
            } else {
                for (i in 0 until half) {
                    endTimelineOffset += segments[i].editedDuration
                }
                for (i in segmentIndex + 1 until half) {
                    endTimelineOffset += segments[i].editedDuration
                }
            }
        } else if (muted) {
            for (i in segmentIndex + 1 until half) {
                endTimelineOffset += segments[i].editedDuration
            }
        } else {
            for (i in 0 until segmentIndex) {
                endTimelineOffset += segments[i].editedDuration
            }
        }
        // Unlike endTimelineOffset, this always sums in stored order, whatever the mode.
        var startTimelineOffset = 0L
        for (i in 0 until segmentIndex) {
            startTimelineOffset += segments[i].editedDuration
        }
        // When segmentIsActive the progress counts down from the segment's end (maxDuration in
        // edit mode, editedDuration otherwise); otherwise it equals the offset.
        val newProgress = when {
            segmentIsActive -> if (editSegment) {
                segment.maxDuration - offset
            } else {
                segment.editedDuration - offset
            }

            else -> offset
        }
        // The boomerang timeline runs every segment twice, so its length is double
        // timelinePosition; edit mode shows one segment and keeps the plain length.
        val totalSegment = when {
            master && !editSegment -> timelinePosition * 2
            else -> timelinePosition
        }
        playbackState = PlayerProgress(
            segmentIndex,
            ProgressData(
                segmentInterval = offset to segment.maxDuration,
                progressInterval = newProgress to segment.maxDuration
            ),
            ProgressData(
                segmentInterval = endTimelineOffset + offset to totalSegment,
                progressInterval = startTimelineOffset + newProgress to timelinePosition
            ),
            editSegment
        )
        positionState = audioPlayer.position
        state.newState { copy(playingSegment = segment) }
    }

    fun togglePlayback() {
        val paused = editorState.isPlaying
        // Remembered so that play(), which runs after every rebuild, keeps the paused or playing
        // choice.
        resumeOnSeek = !paused
        when {
            paused -> pausePlayback()
            else -> play()
        }
    }

    fun openEditInfo() {
        trackSegments(editorState.segments, editorState.editorSource)
        // Nothing opens without segments; a title is taken only from a single segment.
        val id = editorState.segments.firstOrNull()?.id ?: return
        val segments = editorState.segments.map { it.toEditorSegment() }
        val title = editorState.segments
            .takeIf { it.size == 1 }
            ?.firstOrNull()
            ?.source
            ?.title
        val info = editInfoSource ?: EditInfoSource(
            title ?: "",
            emptyList(),
            -1,
            EditInfoOptions.default(),
            null,
            false,
            true
        )
        val extra = EditorExtra.NewCoub(
            id,
            segments,
            editorState.playbackSettings.mode.id,
            editorState.audioGain,
            editorState.audioSegment?.toEditorAudio(),
            editorState.masterVolume,
            info,
            editCoubSource?.permalink,
            editCoubSource?.communityId,
            editCoubSource?.isDraftEnabled ?: true,
            editCoubSource?.coubId,
            sourceId,
            !history.isEmpty
        )
        emitEvent(EditorAction.OpenEditInfo(extra))
    }

    fun setVolumeRange(value: LongRange) {
        pausePlayback()
        // A changed end of the selection marks that side as being dragged.
        val dragStart = editState.selection.first != value.first
        val dragEnd = editState.selection.last != value.last
        // A selection is never shorter than 120 ms
        val range = when {
            value.last - value.first <= 120L -> when {
                // The end that was not dragged stays put: moving the start to 5000..5080 yields
                // 4960..5080.
                dragStart -> LongRange(value.last - 120L, value.last)
                else -> LongRange(value.first, value.first + 120L)
            }

            else -> value
        }
        editState = editState.copy(
            selection = range,
            dragStart = dragStart,
            dragEnd = dragEnd
        )
        // The audio position restarts at 0 after every selection change.
        positionState = 0L
    }

    fun saveDraft() {
        viewModelScope.launch {
            sourceId?.let {
                draftUseCase.saveDraft(
                    it,
                    editorState.playbackSettings,
                    editorState.segments,
                    editorState.audioSegment
                )
            }
            emitEvent(EditorAction.DraftSaved)
        }
    }

    fun notifyAudioTrimFinished(isDragging: Boolean) {
        if (!isDragging) editStateDebouncer(editState)
    }

    fun toggleSegmentVolume() {
        editorState.editSegment?.let {
            it.editSettings?.let { editSettings ->
                setVolumeFor(
                    SoundBottomSheet.Mode.SEGMENT,
                    volume = if (editSettings.volume > 0f) 0f else 100f, true
                )
            }
        }
    }

    fun removeSegmentByUuid(uuid: String) {
        transferDelegate.removeSegment(uuid)
        if (editorState.segments.isEmpty()) {
            deleteDraft()
        }
    }

    fun trimAudio() {
        val audio = editorState.audioSegment ?: return
        val totalDuration = editorState.totalDuration
        // The window spans totalDuration from startMs but cannot pass the track's end; if that
        // leaves less than totalDuration after selection.first, start moves back by the shortfall,
        // never below 0. Example: total 10000, startMs and selection.first 55000, track end 60000
        // give 50000..60000.
        val end = (audio.startMs + totalDuration).coerceAtMost(audio.fullRange.last)
        val available = end - editState.selection.first
        val start = if (available < totalDuration) {
            (audio.startMs - (totalDuration - available)).coerceAtLeast(0L)
        } else {
            audio.startMs
        }
        editState = editState.copy(selection = LongRange(start, end))
        editStateDebouncer(editState)
        emitEvent(
            EditorAction.ShowPopup(
                iconRes = Drawables.ic_popup_trim,
                titleRes = StringResources.btn_trim,
                messageRes = StringResources.tip_audio_trim
            )
        )
    }

    fun restoreAudioEdit() {
        // Does nothing if audio settings are already being edited.
        if (editorState.hasAudioSettings()) return
        state.newState { copy(editSettingsMode = EditSettingsMode.Audio) }
        editorState.audioSegment?.editSettings?.let { music ->
            editState = music
        }
    }

    fun onHistoryEvent(action: HistoryAction) {
        when (action) {
            HistoryAction.UNDO -> {
                history.undo()?.let {
                    applyHistoryEntry(it)
                    emitEvent(
                        EditorAction.ShowPopup(
                            iconRes = Drawables.ic_popup_undo,
                            titleRes = StringResources.popup_title_undo,
                            messageRes = it.type.undo
                        )
                    )
                }
            }

            HistoryAction.REDO -> {
                history.redo()?.let {
                    applyHistoryEntry(it)
                    emitEvent(
                        EditorAction.ShowPopup(
                            iconRes = Drawables.ic_popup_redo,
                            titleRes = StringResources.popup_title_redo,
                            messageRes = it.type.redo
                        )
                    )
                }
            }
        }
    }

    fun selectSegmentAt(index: Int, force: Boolean = false) {
        if (!force && index == editorState.editSegmentIndex) return
        state.newState {
            copy(
                segments = rebuildSegments(editorState.segments),
                editSegmentIndex = index,
                editSettingsMode = EditSettingsMode.Segment(index)
            )
        }
        timelineState = editorState.segmentAt(index)
        refreshGhostFrames()
        recordAction()
    }

    fun openVideoVolume() {
        emitEvent(
            EditorAction.ShowSoundBottomSheet(
                SoundBottomSheet.Mode.VIDEO,
                editorState.playbackSettings.volume
            )
        )
    }

    fun setVolumeFor(
        type: SoundBottomSheet.Mode,
        volume: Float,
        addToHistory: Boolean
    ) {
        val actionType = when (type) {
            SoundBottomSheet.Mode.VIDEO -> {
                state.newState { copy(masterVolume = volume) }
                applyVolume()
                EditActionType.VIDEO_VOLUME
            }

            SoundBottomSheet.Mode.SEGMENT -> {
                state.newState { copy(segmentVolume = volume) }
                EditActionType.SEGMENT_VOLUME
            }

            SoundBottomSheet.Mode.AUDIO -> {
                state.newState { copy(audioGain = volume) }
                applyVolume()
                EditActionType.AUDIO_VOLUME
            }
        }
        if (addToHistory) {
            record(actionType)
        }
    }

    fun clearSegmentSelection() {
        state.newState {
            copy(
                segments = rebuildSegments(editorState.segments),
                editSegmentIndex = -1,
                editSettingsMode = EditSettingsMode.None
            )
        }
        timelineState = EditSegment.empty()
        recordAction()
    }

    fun deleteDraft() {
        viewModelScope.launch {
            sourceId?.let { draftUseCase.deleteDraft(it) }
            emitEvent(EditorAction.DraftDeleted)
        }
    }

    fun onRangeChanged(value: LongRange) {
        when (editorState.editSettingsMode) {
            is EditSettingsMode.Segment -> {
                applyRangeChange(value)
                refreshPlaybackStateDebouncer(timelineState)
            }

            is EditSettingsMode.Audio -> {
                setVolumeRange(value)
                editStateDebouncer(editState)
            }

            else -> Unit
        }
    }

    fun pausePlayback(loading: Boolean = false) {
        state.newState { copy(isPlaying = false, isLoading = loading) }
        audioPlayer.pause()
    }

    fun applyRangeChange(range: LongRange) {
        // Holds newly arrived segments in pendingSegments while the range is dragged; the
        // debounced refresh turns this back on and merges them.
        canFlushPending = false
        pausePlayback()
        val dragStart = timelineState.trimRange.first != range.first
        val dragEnd = timelineState.trimRange.last != range.last
        val value = range.last - range.first
        val exceeds = value >= timelineState.maxDuration
        val shouldAdjust = value <= 120L
        val adjustedRange = when {
            // Past maxDuration the end is pulled back by the excess, so the length equals
            // maxDuration: max 5000 and range 0..5600 give 0..5000.
            exceeds -> LongRange(range.first, range.last - abs(timelineState.maxDuration - value))
            // Lengths of 120 ms or less become exactly 120 ms, anchored at the end that did not
            // move: dragging the start to 4950..5000 gives 4880..5000.
            shouldAdjust -> if (dragStart) {
                LongRange(range.last - 120L, range.last)
            } else {
                LongRange(range.first, range.first + 120L)
            }

            else -> range
        }
        // The selection keeps the raw drag range unless it was widened to the minimum.
        val dragRange = if (shouldAdjust) adjustedRange else range
        val editedDuration = adjustedRange.last - adjustedRange.first
        // What is left of the 10000 ms limit is handed to the following segments
        var previewDuration = (10000L - (timelineState.offset + editedDuration)).coerceAtLeast(0L)
        val segmentIndex = timelineState.segmentIndex
        val durations = editorState.segments.mapIndexed { idx, segment ->
            when {
                segmentIndex == idx -> editedDuration
                segmentIndex > idx -> segment.editedDuration
                else -> min(segment.maxDuration, previewDuration).also {
                    previewDuration = (previewDuration - it).coerceAtLeast(0L)
                }
            }
        }
        timelineState = timelineState.copy(
            durations = durations,
            trimRange = adjustedRange,
            selection = dragRange
        )
        playbackState = playbackState.copy(
            segmentProgress = ProgressData(
                segmentInterval = 0L to timelineState.duration,
                progressInterval = 0L to timelineState.duration
            ),
            isEditing = true
        )
        updatePreviewFor(dragStart, dragEnd)
        refreshTrimSource()
        val position = when {
            dragStart -> range.first
            dragEnd -> range.last
            else -> null
        }
        if (position != null) {
            pendingSeekState = position
        }
        // pendingSeekOffset changes only for lengths of at least autoSeekThreshold; shorter ranges
        // keep the previous value. With length 4000 and a rewind required it becomes 3000, one
        // second before the end.
        if (value >= autoSeekThreshold) {
            val rewindAllowEditMusic = editorState.editSegment?.editSettings?.soundOn ?: false
            val rewindRequired = dragEnd && !rewindAllowEditMusic || dragStart && rewindAllowEditMusic
            pendingSeekOffset = when {
                rewindRequired -> value - autoSeekThreshold
                else -> 0L
            }
        }
    }

    fun notifyTrimFinished(isDragging: Boolean) {
        if (!isDragging) refreshPlaybackStateDebouncer(timelineState)
    }

    fun seekTo(position: Long, isEnd: Boolean) {
        canFlushPending = false
        pausePlayback()
        // The window is always 10000 ms wide, starting at position.
        val bounds = LongRange(position, 10000L + position)
        // Trim and selection move by the same amount as the window, so they keep their place
        // relative to it: moving bounds.first from 2000 to 3500 shifts both by 1500.
        val scrollOffset = position - timelineState.bounds.first
        val trimStart = timelineState.trimRange.first + scrollOffset
        val trimEnd = timelineState.trimRange.last + scrollOffset
        val selectionStart = timelineState.selection.first + scrollOffset
        val selectionEnd = timelineState.selection.last + scrollOffset
        updatePreviewFor(!isEnd, isEnd)
        timelineState = timelineState.copy(
            bounds = bounds,
            trimRange = LongRange(trimStart, trimEnd),
            selection = LongRange(selectionStart, selectionEnd)
        )
        playbackState = playbackState.copy(
            segmentProgress = ProgressData(
                segmentInterval = 0L to timelineState.duration,
                progressInterval = 0L to timelineState.duration
            ),
            isEditing = true
        )
        refreshTrimSource()
        pendingSeekState = trimStart
    }

    // Caps the summed edited duration of all segments at 10000 ms
    fun rebuildSegments(source: List<Segment>): List<Segment> {
        var remainingDuration = 10000L
        return source.map { segment ->
            val offset = min(segment.maxDuration, remainingDuration)
            remainingDuration -= offset
            segment.copy(
                editedDuration = offset,
                range = LongRange(segment.range.first, segment.range.first + offset)
            )
        }
    }

    fun notifySeekFinished(isDragging: Boolean) {
        if (!isDragging) refreshPlaybackStateDebouncer(timelineState)
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(audioPlayer)
    }

    fun reorderSegments(reordered: List<Segment>) {
        if (reordered == editorState.segments) return
        // Reordering applies only while a segment is selected; the selection follows that segment
        // to its new index by uuid.
        val uuid = editorState.editSegment?.uuid ?: return
        val rebuilt = rebuildSegments(reordered)
        val segment = rebuilt.firstOrNull { it.uuid == uuid } ?: return
        state.newState {
            copy(segments = rebuilt, editSegmentIndex = rebuilt.indexOf(segment))
        }
        timelineState = editorState.reorderedSegmentsOf(segment)
        record(EditActionType.SWAP_SEGMENTS)
        recordAction()
    }

    fun restart() {
        pendingSeekState = 0L
        audioPlayer.rewind()
    }

    fun applySettings(settings: EditorSettings) {
        when (settings) {
            is EditorSettings.Playback -> {
                val modeChanged = editorState.playbackSettings.mode != settings.mode
                state.newState { copy(playbackSettings = settings) }
                if (modeChanged) {
                    recordAction(EditActionType.PLAYBACK_MODE)
                }
            }

            is EditorSettings.Segment -> {
                val changed = editorState.editSegment?.editSettings?.soundOn != settings.soundOn
                state.newState { withSegmentSettings(settings) }
                if (changed) {
                    recordAction(EditActionType.SEGMENT_BACK_LOOP)
                }
            }

            is EditorSettings.Audio -> Unit
        }
    }

    fun resetPlayback() {
        refreshPlaybackState()
        pendingSeekState = -1L
    }

    fun commitPendingSegments() {
        if (!canFlushPending || pendingSegments.isEmpty()) return
        state.newState {
            // Pending segments are merged by their order field, not by arrival, and the whole list
            // is capped again at 10000 ms.
            val merged = (editorState.segments + pendingSegments.toList()).sortedBy { it.order }
            copy(segments = rebuildSegments(merged))
        }
        timelinePosition = editorState.totalDuration
        if (editorState.hasEditSegment()) {
            // In edit mode the timeline durations are extended too, from what is left of the 10000
            // ms budget after the current timeline.
            var remainingDuration = 10000L - timelineState.totalDuration
            val added = pendingSegments.map { segment ->
                val duration = min(segment.maxDuration, remainingDuration)
                remainingDuration -= duration
                duration
            }
            timelineState = timelineState.copy(durations = timelineState.durations + added)
        }
        pendingSegments.clear()
        recordAction()
    }

    fun updatePreviewFor(
        dragStart: Boolean,
        dragEnd: Boolean
    ) {
        val frame = when {
            dragStart -> startPreview
            dragEnd -> endPreview
            else -> null
        }
        // Ghost frames show only when the playback settings enable them; a missing frame leaves
        // the current ghostFrame unchanged.
        val preview = if (editorState.playbackSettings.enabled) frame else null
        if (preview != null) {
            state.newState { copy(ghostFrame = preview) }
        }
    }

    fun emitStatusUpdate(status: TransferStatus) {
        emitEvent(EditorAction.ShowTransferStatus(status))
    }

    fun refreshPlaybackState() {
        timelinePosition = editorState.totalDuration
        seekToSegment(0, 0L)
    }

    fun emitEvent(event: EditorAction) {
        eventChannel.trySend(event)
    }

    fun refreshGhostFrames() {
        // Cancelling the previous extraction keeps a slower job from overwriting frames for the
        // current neighbours.
        previewJob?.cancel()
        previewJob = viewModelScope.launch {
            val previous = editorState.previousSegment
            val next = editorState.nextSegment
            val (startBitmap, endBitmap) = ghostFrameExtractor.extract(previous, next)
            startPreview = startBitmap?.let {
                // A start bitmap is expected only when a previous segment exists (and an end
                // bitmap only with a next one); otherwise `!!` throws inside the job.
                Preview.GhostFrame(it, previous!!.width to previous.height)
            }
            endPreview = endBitmap?.let {
                Preview.GhostFrame(it, next!!.width to next.height)
            }
        }
    }

    fun loadDraft(draftId: String) {
        viewModelScope.launch {
            draftUseCase.getDraft(draftId)
                .onSuccess { draft -> transferDelegate.restoreDraft(draft) }
                .onFailure {
                    // A draft that fails to load is deleted as well, which emits DraftDeleted.
                    emitError(it)
                    deleteDraft()
                }
        }
    }

    fun loadCoub(source: EditCoubSource) {
        editInfoSource = source.info
        state.newState { copy(segments = source.editSettings.segmentSettings) }
        transferDelegate.loadEditCoub(source)
    }

    fun loadNewCoub(source: NewCoubSource) {
        transferDelegate.loadSegments(source.segments)
    }

    fun applyHistoryEntry(entry: UndoRedoState) {
        // The selection is read before the state is replaced so it can be found again among the
        // entry's segments.
        val uuid = editorState.editSegment?.id
        val editSegment = editorState.hasEditSegment()
        val audio = editorState.hasAudioSettings()
        state.newState {
            copy(segments = rebuildSegments(entry.segments), audioSegment = entry.audioSegment)
        }
        when {
            editSegment -> {
                val index = entry.segments.indexOfFirst { it.id == uuid }
                if (index < 0) {
                    clearSegmentSelection()
                } else {
                    // force reselects even at an unchanged index, so the timeline and media source
                    // are rebuilt for the restored segment.
                    selectSegmentAt(index, true)
                }
            }

            audio -> {
                // If the restored entry has no audio there is nothing left to edit, so the
                // selection is cleared.
                if (entry.audioSegment == null) {
                    clearSegmentSelection()
                } else {
                    restoreAudioEdit()
                    recordAction()
                }
            }

            else -> recordAction()
        }
        applyVolume()
    }

    fun getRange(): LongRange? = when (editorState.editSettingsMode) {
        is EditSettingsMode.Segment -> timelineState.bounds
        is EditSettingsMode.Audio -> editState.bounds
        else -> null
    }

    fun bindTransferDelegate() {
        transferDelegate.bind(
            sourceId,
            viewModelScope,
            { editorState },
            { progressList ->
                audioWaveformState = TransferProgress(
                    progressList.filter { it.isCompleted },
                    progressList.firstOrNull { !it.isCompleted }
                )
            },
            { preview ->
                state.newState { copy(preview = preview) }
            },
            { newSegment, _ ->
                pendingSegments.add(newSegment)
                commitPendingSegments()
            },
            { audioSegment, _ ->
                state.newState { copy(audioSegment = audioSegment) }
                editorState.audioSegment?.editSettings?.let { editState = it }
                recordAction()
            },
            { segments ->
                emitEvent(EditorAction.ChooseSegments(segments, 10 - editorState.segments.size))
            },
            { status -> emitStatusUpdate(status) },
            { type ->
                record(
                    if (type == AddMemberPayloadAdapter.Type.AUDIO) {
                        EditActionType.ADD_AUDIO
                    } else {
                        EditActionType.ADD_SEGMENT
                    }
                )
            },
            { draft ->
                if (editorState.segments.isEmpty() &&
                    editorState.audioSegment == null &&
                    !audioWaveformState.inProgress
                ) {
                    state.newState { copy(draft = draft) }
                }
            }
        )
    }

    fun showSegmentLimitMessage() {
        emitEvent(
            EditorAction.ShowPopup(
                iconRes = Drawables.ic_popup_info,
                titleRes = StringResources.popup_title_info,
                messageRes = StringResources.tip_max_segments_count
            )
        )
    }

    fun getMediaRange(): LongRange? = when (editorState.editSettingsMode) {
        is EditSettingsMode.Segment -> timelineState.selection
        is EditSettingsMode.Audio -> editState.selection
        else -> null
    }

    fun record(type: EditActionType) {
        val segments = editorState.segments.map { it.copy() }
        val audioSegment = editorState.audioSegment?.copy()
        val mode = editorState.playbackSettings.mode
        val volume = editorState.playbackSettings.volume
        // Each entry gets copies of the segments and audio, taken from the state at the moment of
        // the call.
        history.push(UndoRedoState(segments, audioSegment, mode, volume, type))
    }

    fun applyVolume() {
        // Music volume is audioGain times masterVolume, for example 0.8 × 0.5 = 0.4; without a
        // masterVolume it is 0.
        audioPlayer.setVolume(editorState.audioGain * (editorState.masterVolume ?: 0f))
    }

    fun recordAction(type: EditActionType? = null) {
        viewModelScope.launch {
            // Marks loading while the media source is rebuilt; play() at the end clears it.
            pausePlayback(true)
            val segment = editorState.editSegment
            val result = if (segment == null) {
                mediaSourceFactory.createTimelineSource(editorState.segments, editorState.playbackSettings)
            } else {
                mediaSourceFactory.createSegmentSource(segment)
            }
            result
                .onSuccess { source -> state.newState { copy(mediaSource = source) } }
                .onFailure { emitError(it) }
            audioPlayer.setAudio(editorState.audioSegment, editorState.audioGain)
            refreshPlaybackState()
            play()
        }
        // The history entry is pushed by the caller right away, whether or not the rebuild later
        // succeeds.
        if (type != null) {
            record(type)
        }
    }

    fun refreshTrimSource() {
        val segment = editorState.editSegment
            ?.takeIf { editorState.preview == null }
            ?: return
        mediaSourceFactory.createTrimSource(segment)
            .onSuccess { source -> state.newState { copy(mediaSource = source) } }
    }

    fun addVideo(uri: Uri) {
        transferDelegate.addVideo(uri)
    }

    fun addVideoUrl(url: String) {
        transferDelegate.addVideoUrl(url)
    }

    fun addAudio(uri: Uri) {
        transferDelegate.addAudio(uri)
    }

    fun addAudioUrl(url: String) {
        transferDelegate.addAudioUrl(url)
    }

    fun openTips() {
        emitEvent(EditorAction.OpenTips)
    }

    override fun onCleared() {
        transferDelegate.onCleared()
        clearCacheUseCase.clearCache()
        // Ghost frames hold bitmaps and are released with the view model.
        startPreview?.release()
        endPreview?.release()
        super.onCleared()
    }

    fun saveVideo() {
        when {
            editorState.hasFewSegments -> emitEvent(EditorAction.Save)
            else -> showSegmentLimitMessage()
        }
    }

    fun openAudioVolume() {
        editorState.audioSegment
            ?.soundSettings
            ?.let { soundSettings ->
                emitEvent(
                    EditorAction.ShowSoundBottomSheet(
                        SoundBottomSheet.Mode.AUDIO,
                        soundSettings.gain
                    )
                )
            }
    }

    fun confirmEdits() {
        when {
            // While confirmState is set, confirming only clears it; the next confirm leaves
            // segment or audio editing, and one more closes the editor.
            editorState.hasAnySettingsOverride && confirmState.value -> confirmState.value = false
            editorState.hasAnySettingsOverride -> clearSegmentSelection()
            else -> closeEditor()
        }
    }

    fun closeEditor() {
        when {
            // Drafts are saved; a new coub with a draftId is shared; editing an existing coub just
            // dismisses.
            isDraft -> saveDraft()
            sourceId != null -> emitEvent(EditorAction.Share)
            else -> emitEvent(EditorAction.Dismiss)
        }
    }

    fun optimize(segments: List<EditorSource>) {
        transferDelegate.optimize(segments)
    }

    fun openAudioPicker() {
        emitEvent(EditorAction.OpenAudioPicker)
    }

    fun deleteAudioSegment() {
        state.newState { copy(audioSegment = null, audioGain = 1f) }
        recordAction(EditActionType.DELETE_AUDIO)
    }

    fun discardDraft() {
        viewModelScope.launch {
            sourceId?.let { draftUseCase.deleteDraft(it) }
            emitEvent(EditorAction.Dismiss)
        }
    }

    fun openHelp() {
        emitEvent(EditorAction.OpenHelp)
    }

    fun deleteSegment() {
        state.newState {
            val id = editorState.editSegment?.id
            copy(segments = editorState.segments.filter { it.id != id })
        }
        // With no segments and no pending transfer the draft is deleted instead of recording an
        // empty state.
        if (editorState.segments.isEmpty() && !audioWaveformState.hasPending) {
            deleteDraft()
        } else {
            clearSegmentSelection()
            record(EditActionType.DELETE_SEGMENT)
        }
    }

    fun addSegment() {
        val segment = editorState.editSegment ?: return
        when {
            editorState.hasFewSegments -> transferDelegate.copySegment(segment)
            else -> showSegmentLimitMessage()
        }
    }
}
