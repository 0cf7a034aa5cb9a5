/*
 * Runs a video editor screen. It keeps the editor UI state in a StateFlow, sends one-shot actions
 * through a conflated channel, and holds Compose state for the segment trim timeline, the audio
 * trim selection and playback progress. On creation it binds the transfer delegate, whose
 * callbacks feed new segments, audio, previews and progress into the state. It then loads a draft,
 * an existing item or a new item, depending on the saved extra. User edits pass through debounced
 * commits into the shared state. recordAction then rebuilds the media source in a cancellable job
 * and resumes playback, while record pushes a snapshot onto the undo/redo history. Segment lengths
 * are budgeted so that their sum stays within 10000 ms, and trim selections of 120 ms or less are
 * set to exactly 120 ms.
 */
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
import app.editor.convert.toCuttedAudioData
import app.editor.convert.toPublishSegment
import app.fragment.flow.update
import com.evnelor.android.editor.domain.model.EditCoubSource
import com.evnelor.android.editor.domain.model.EditInfoSource
import com.evnelor.android.editor.domain.model.NewCoubSource
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.android.editor.presentation.editinfo.PrivacyOption
import com.evnelor.android.editor.presentation.editor.sound.SoundBottomSheet
import com.evnelor.core.entities.EditorSource
import editor.cache.DraftCleaner
import editor.media.FrameExtractor
import editor.media.SegmentSourceFactory
import editor.model.EditActionType
import videoeditor.EditAudio
import videoeditor.MediaSourceData
import editor.model.HistoryAction
import videoeditor.PlayerProgress
import videoeditor.ProgressData
import videoeditor.TransferProgress
import editor.report.trackSegments
import app.editor.components2.debounce
import range.Range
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
import kotlinx.coroutines.ensureActive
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
    private val transferDelegate: TransferDelegate
) : ViewModel() {

    /**
     * The single source of editor state. Every write goes through state.update with a reducer
     * applied to the current value, and editorState reads the latest value back at once.
     */
    private val state = MutableStateFlow(VideoEditorUiState())
    val stateFlow: StateFlow<VideoEditorUiState> = state.asStateFlow()
    /**
     * CONFLATED keeps only the newest unreceived event, so an event sent before the previous one
     * is collected replaces it. receiveAsFlow hands each event to one collector.
     */
    private val eventChannel = Channel<EditorAction>(Channel.CONFLATED)
    val eventFlow: Flow<EditorAction> = eventChannel.receiveAsFlow()

    /**
     * Throws IllegalStateException with "extra required" when the saved state has no "extra"
     * entry, so the screen must be opened with that argument.
     */
    private val editorExtra: VideoEditorExtra =
        checkNotNull(savedStateHandle.get<VideoEditorExtra>("extra")) { "extra required" }
    /**
     * Only one of editCoubSource and newCoubSource is non-null, depending on which extra variant
     * opened the screen.
     */
    private val editCoubSource = editorExtra.let { (it as? VideoEditorExtra.EditCoub)?.source }
    private val newCoubSource = editorExtra.let { (it as? VideoEditorExtra.NewCoub)?.source }
    /**
     * The when has no else branch, so it covers all three extra variants. The id is null only when
     * an existing item is being edited, and every draft save, delete and publish path checks it.
     */
    private val sourceId = editorExtra.let {
        when (it) {
            is VideoEditorExtra.NewCoub -> it.draftId
            is VideoEditorExtra.Draft -> it.draftId
            is VideoEditorExtra.EditCoub -> null
        }
    }
    private val isDraft = editorExtra is VideoEditorExtra.Draft

    /**
     * Trim timeline of the selected segment: its visible range, trimmed value, savedCut and the
     * durations of all segments. It is reset to empty when the selection is cleared.
     */
    var timelineState by mutableStateOf(EditSegment.empty())
        private set
    /**
     * Audio trim selection. The show flags mark which handle is being dragged, and
     * editStateDebouncer clears them when the change is committed.
     */
    var editState by mutableStateOf(EditAudio())
        private set
    var playbackState by mutableStateOf(PlayerProgress())
    var positionState by mutableStateOf(0L)
        private set
    /**
     * -1 means that no seek is pending. Any other value is a position that the player UI should
     * seek to.
     */
    var pendingSeekState by mutableStateOf(-1L)
    var confirmState: MutableState<Boolean> = mutableStateOf(false)
        private set
    /**
     * Computed in applyRangeChange and copied into pendingSeekState only when the debounced
     * segment commit runs.
     */
    private var pendingSeekOffset = 0L
    /**
     * Cached total duration of the edit. It is the denominator for timeline progress in
     * seekToSegment and is refreshed after segment commits and rebuilds.
     */
    private var timelinePosition = 0L
    private val autoSeekThreshold = 1000L
    var audioWaveformState by mutableStateOf(TransferProgress())

    // Ghost frames of the neighbouring segments, shown while dragging a segment's start or end
    private var startPreview: Frame.GhostFrame? = null
    private var endPreview: Frame.GhostFrame? = null

    /**
     * Created on first use. Its state pair drives the undo/redo buttons.
     */
    private val history: EditorStateHolder by lazy { EditorStateHolder() }
    /**
     * Records whether the user wants playback running. play() only starts playback when this is
     * true, so a rebuild after a user pause stays paused.
     */
    private var resumeOnSeek = true
    /**
     * Segments delivered by the transfer delegate but not yet merged into the state. They wait
     * here while a trim or scroll is in progress.
     */
    private val pendingSegments = mutableListOf<Segment>()
    /**
     * Set to false as soon as a trim or timeline scroll starts, and back to true by the debounced
     * commit. This keeps segments from being merged while the timeline is being dragged.
     */
    private var canFlushPending = true
    private var editInfoSource: EditInfoSource? = null
    /**
     * Each job handle lets a newer ghost-frame load or media rebuild cancel the running one, so
     * only the latest result is applied.
     */
    private var previewJob: Job? = null
    private var rebuildJob: Job? = null

    init {
        // Runs before the load calls below, because every load path hands its work to the delegate
        // and relies on the callbacks registered here.
        bindTransferDelegate()
        viewModelScope.launch {
            // Each mapped StateFlow emits at once and then only on real changes, so ghost frames
            // load at start and reload whenever segments, the audio segment or the edit settings
            // change, but not on other state updates.
            combine(
                stateFlow
                    .map { it.segments }
                    .distinctUntilChanged(),
                stateFlow.map { it.audioSegment }
                    .distinctUntilChanged(),
                stateFlow.map { it.editSettings }
                    .distinctUntilChanged()
            ) { _, _, _ ->
                refreshGhostFrames()
            }.collect()
        }

        viewModelScope.launch {
            // collectLatest drops a pending update if a newer history state arrives first. The
            // first value enables undo and the second enables redo.
            history.state.collectLatest { historyState ->
                state.update { copy(undoEnabled = historyState.first, redoEnabled = historyState.second) }
            }
        }

        when {
            // The draft check comes first. A NewCoub extra also carries a draftId but is not a
            // Draft, so it falls through to the newCoubSource branch.
            sourceId != null && isDraft -> loadDraft(sourceId)
            editCoubSource != null -> loadCoub(editCoubSource)
            newCoubSource != null -> loadNewCoub(newCoubSource)
        }
    }

    /**
     * Commit step for segment trims and timeline scrolls, handed to debounce with a 500 ms delay
     * in the view model scope. It writes the edited segment, refreshes the cached total, turns the
     * computed offset into a pending seek, records a SEGMENT_CUT (which rebuilds the source),
     * reloads ghost frames, and finally allows any segments that arrived during the drag to merge.
     */
    private val refreshPlaybackStateDebouncer: (EditSegment) -> Unit =
        debounce(500L, viewModelScope) { segment: EditSegment ->
            pendingSeekState = -1L
            state.update { withEditSegment(segment) }
            timelinePosition = editorState.totalDuration
            pendingSeekState = pendingSeekOffset
            recordAction(EditActionType.SEGMENT_CUT)
            refreshGhostFrames()
            canFlushPending = true
            commitPendingSegments()
        }

    /**
     * Commit step for the audio trim, using the same 500 ms debounce. When the audio segment's
     * editedMs already equals the chosen range, nothing changed, so it only resumes playback and
     * adds no history entry.
     */
    private val editStateDebouncer: (EditAudio) -> Unit =
        debounce(500L, viewModelScope) { audio: EditAudio ->
            editState = editState.copy(showLeftChange = false, showRightChange = false)
            if (editorState.audioSegment?.editedMs == audio.value) {
                play()
                return@debounce
            }
            state.update { withEditAudio(audio) }
            recordAction(EditActionType.AUDIO_CUT)
        }

    val editorState: VideoEditorUiState
        get() = state.value

    /**
     * The play flag follows resumeOnSeek, so this can leave playback paused. It also clears any
     * ghost-frame preview. The audio player is started directly only when no segment is selected,
     * meaning the whole edit is playing.
     */
    private fun play() {
        state.update {
            copy(play = resumeOnSeek, videoProgress = false, preview = null)
        }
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

    /**
     * Turns a position in playback order into progress for one segment and for the whole timeline.
     * Ping-pong plays the segments forward and then backward, so indices from size upward map back
     * to the same segments. For example, with 3 segments index 4 maps to 3-(4-1)... giving segment
     * 1. In back-loop mode index i maps to size-i-1. While a segment is selected, the selected
     * index is always used.
     */
    fun seekToSegment(index: Int, offset: Long) {
        val segments = editorState.segments
        val segmentEdit = editorState.editSettings
        val master = segmentEdit.isPingPong
        val muted = segmentEdit.isBackLoop
        val half = editorState.segments.size
        val editSegment = editorState.hasEditSegment
        val segmentIndex = when {
            editSegment -> editorState.editSegmentIndex
            master -> if (index < half) index else half - (index - half) - 1
            !muted -> index
            else -> half - index - 1
        }
        val segment = segments.getOrNull(segmentIndex) ?: return
        val editSettings = segment.editSettings
        // Tells whether the segment is playing reversed at this point. In ping-pong, the backward
        // pass inverts the segment's own back-loop flag. Otherwise it is reversed when the global
        // flag and the segment flag differ.
        val segmentIsActive = when {
            editSegment -> editSettings.isBackLoop
            segmentEdit.isPingPong -> if (index == segmentIndex) editSettings.isBackLoop else !editSettings.isBackLoop
            else -> segmentEdit.isBackLoop != editSettings.isBackLoop
        }
        // Time already played before this segment, in playback order. For durations
        // [2000,3000,1000] in ping-pong with index 4 (segment 1), this is the whole forward pass,
        // 6000, plus segment 2's 1000 from the reverse pass, giving 7000.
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
        // Start of the segment in the forward timeline layout, whatever the playback mode. This is
        // used for the timeline bar, not the timer.
        var startTimelineOffset = 0L
        for (i in 0 until segmentIndex) {
            startTimelineOffset += segments[i].editedDuration
        }
        // When the segment plays reversed, the timeline bar counts back from the segment's end.
        // For example, an edited duration of 3000 with an offset of 500 gives 2500.
        val newProgress = when {
            segmentIsActive -> if (editSegment) {
                segment.maxDuration - offset
            } else {
                segment.editedDuration - offset
            }

            else -> offset
        }
        val totalSegment = when {
            // In ping-pong the timer covers two passes, so its total is doubled. With
            // timelinePosition 6000 the timer in the example reads 7000+offset of 12000.
            master && !editSegment -> timelinePosition * 2
            else -> timelinePosition
        }
        playbackState = PlayerProgress(
            segmentIndex,
            ProgressData(
                timer = offset to segment.maxDuration,
                timeline = newProgress to segment.maxDuration
            ),
            ProgressData(
                timer = endTimelineOffset + offset to totalSegment,
                timeline = startTimelineOffset + newProgress to timelinePosition
            ),
            editSegment
        )
        positionState = audioPlayer.position
        state.update { copy(playingSegment = segment) }
    }

    /**
     * Pausing sets resumeOnSeek to false, so later rebuilds do not restart playback until the user
     * resumes it.
     */
    fun togglePlayback() {
        val paused = editorState.play
        resumeOnSeek = !paused
        when {
            paused -> pausePlayback()
            else -> play()
        }
    }

    /**
     * Returns without an event when the first segment has no image URL. A title is suggested only
     * when there is exactly one segment, and the default info is used when none was set. The last
     * argument reports whether the undo stack has entries.
     */
    fun openEditInfo() {
        trackSegments(editorState.segments)
        val id = editorState.segments.firstOrNull()?.editorSource?.getImageUrl() ?: return
        val segments = editorState.segments.map { it.toPublishSegment() }
        val title = editorState.segments
            .takeIf { it.size == 1 }
            ?.firstOrNull()
            ?.editorSource
            ?.possibleTitle
        val info = editInfoSource ?: EditInfoSource(
            title ?: "",
            emptyList(),
            -1,
            PrivacyOption.default(),
            null,
            false,
            true
        )
        val extra = EditorExtra.NewCoub(
            id,
            segments,
            editorState.editSettings.mode.id,
            editorState.editSettings.volume,
            editorState.audioSegment?.toCuttedAudioData(),
            editorState.audioVolume,
            info,
            editCoubSource?.permalink,
            editCoubSource?.communityId,
            editCoubSource?.isDraftEnabled ?: true,
            editCoubSource?.coubId,
            sourceId,
            !history.isUndoStackEmpty()
        )
        emitEvent(EditorAction.OpenPublish(extra))
    }

    /**
     * Applies a new audio trim selection. It works out which handle moved by comparing each end
     * with the previous selection. For example, a start drag to 1000..1100 becomes 980..1100.
     */
    fun setVolumeRange(value: LongRange) {
        pausePlayback()
        val dragStart = editState.value.first != value.first
        val dragEnd = editState.value.last != value.last
        // A selection is never shorter than 120 ms
        val range = when {
            value.last - value.first <= 120L -> when {
                dragStart -> LongRange(value.last - 120L, value.last)
                else -> LongRange(value.first, value.first + 120L)
            }

            else -> value
        }
        editState = editState.copy(
            value = range,
            showLeftChange = dragStart,
            showRightChange = dragEnd
        )
        positionState = 0L
    }

    fun saveDraft() {
        // The save runs only when there is a source id, but Retry is sent in either case once this
        // step is reached.
        viewModelScope.launch {
            sourceId?.let {
                draftUseCase.saveDraft(
                    it,
                    editorState.editSettings,
                    editorState.segments,
                    editorState.audioSegment
                )
            }
            emitEvent(EditorAction.Retry)
        }
    }

    fun notifyAudioTrimFinished(isDragging: Boolean) {
        // Commits only when the drag is released, so moving a handle does not rebuild the media.
        if (!isDragging) editStateDebouncer(editState)
    }

    /**
     * Toggles the selected segment between muted and full volume: any positive volume becomes 0,
     * and 0 becomes 100. The change is recorded in history.
     */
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
        // The state is read right after the delegate call. When no segments are left, the draft is
        // deleted, which also dismisses the screen.
        if (editorState.segments.isEmpty()) {
            deleteDraft()
        }
    }

    /**
     * Fits the audio selection to the video's length, keeping it inside the source audio. For
     * example, with an edited start of 5000, a total of 8000, a source end of 10000 and a
     * selection starting at 5000: the end is capped at 10000, only 5000 is available, and the
     * start moves back 3000, giving 2000..10000.
     */
    fun trimAudio() {
        val audio = editorState.audioSegment ?: return
        val totalDuration = editorState.totalDuration
        val end = (audio.getEditedStartMs() + totalDuration).coerceAtMost(audio.originMs.last)
        val available = end - editState.value.first
        val start = if (available < totalDuration) {
            (audio.getEditedStartMs() - (totalDuration - available)).coerceAtLeast(0L)
        } else {
            audio.getEditedStartMs()
        }
        editState = editState.copy(value = LongRange(start, end))
        editStateDebouncer(editState)
        emitEvent(
            EditorAction.Popup(
                iconResId = Drawables.ic_popup_trim,
                titleResId = StringResources.btn_trim,
                messageResId = StringResources.tip_audio_trim
            )
        )
    }

    fun restoreAudioEdit() {
        // Already editing audio, so the current audio edit state is not reloaded from the segment.
        if (editorState.hasAudioSettings) return
        state.update { copy(editSettingsMode = EditSettingsMode.Audio) }
        editorState.audioSegment?.let { music ->
            editState = music.toEditSegment()
        }
    }

    /**
     * undo() and redo() return null when there is nothing to apply, and then neither state nor
     * popup changes. The popup text comes from the action type of the entry that was applied.
     */
    fun onHistoryEvent(action: HistoryAction) {
        when (action) {
            HistoryAction.UNDO -> {
                history.undo()?.let {
                    applyHistoryEntry(it)
                    emitEvent(
                        EditorAction.Popup(
                            iconResId = Drawables.ic_popup_undo,
                            titleResId = StringResources.popup_title_undo,
                            messageResId = it.type.undo
                        )
                    )
                }
            }

            HistoryAction.REDO -> {
                history.redo()?.let {
                    applyHistoryEntry(it)
                    emitEvent(
                        EditorAction.Popup(
                            iconResId = Drawables.ic_popup_redo,
                            titleResId = StringResources.popup_title_redo,
                            messageResId = it.type.redo
                        )
                    )
                }
            }
        }
    }

    /**
     * The same index is ignored unless force is set. History replay passes force so the selection
     * is rebuilt from the restored segments. Segment lengths are re-budgeted first, then the
     * timeline, ghost frames and media source are rebuilt without a history entry.
     */
    fun selectSegmentAt(index: Int, force: Boolean = false) {
        if (!force && index == editorState.editSegmentIndex) return
        state.update {
            copy(
                segments = rebuildSegments(editorState.segments),
                editSegmentIndex = index,
                editSettingsMode = EditSettingsMode.Segment(index)
            )
        }
        timelineState = editorState.getSegmentUiState(index)
        refreshGhostFrames()
        recordAction()
    }

    fun openVideoVolume() {
        emitEvent(
            EditorAction.ShowSoundBottomSheet(
                SoundBottomSheet.Mode.VIDEO,
                editorState.editSettings.volume
            )
        )
    }

    /**
     * Video and audio volume changes reach the player at once through applyVolume. Segment volume
     * only changes state and is a no-op when nothing is selected. In all three cases a history
     * entry is pushed when addToHistory is set.
     */
    fun setVolumeFor(
        type: SoundBottomSheet.Mode,
        volume: Float,
        addToHistory: Boolean
    ) {
        val actionType = when (type) {
            SoundBottomSheet.Mode.VIDEO -> {
                state.update { copy(editSettings = editSettings.copy(volume = volume)) }
                applyVolume()
                EditActionType.VIDEO_VOLUME
            }

            SoundBottomSheet.Mode.SEGMENT -> {
                state.update { editSegment?.let { withSegmentSettings(it.editSettings.copy(volume = volume)) } ?: this }
                EditActionType.SEGMENT_VOLUME
            }

            SoundBottomSheet.Mode.AUDIO -> {
                // Replaces the audio's edit settings with a new AudioState built from the volume
                // alone.
                state.update { copy(audioSegment = audioSegment?.copy(editSettings = EditorState.AudioState(volume))) }
                applyVolume()
                EditActionType.AUDIO_VOLUME
            }
        }
        if (addToHistory) {
            record(actionType)
        }
    }

    fun clearSegmentSelection() {
        // An editSegmentIndex of -1 means that no segment is selected. Segment lengths are
        // re-budgeted and the full edit is rebuilt.
        state.update {
            copy(
                segments = rebuildSegments(editorState.segments),
                editSegmentIndex = -1,
                editSettingsMode = EditSettingsMode.Default
            )
        }
        timelineState = EditSegment.empty()
        recordAction()
    }

    fun deleteDraft() {
        viewModelScope.launch {
            sourceId?.let { draftUseCase.deleteDraft(it) }
            emitEvent(EditorAction.Dismiss)
        }
    }

    /**
     * Each change restarts the matching debounced commit. In the default mode ranges are ignored.
     */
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

    /**
     * The loading flag shows the video progress indicator. recordAction sets it while a source is
     * rebuilding.
     */
    fun pausePlayback(loading: Boolean = false) {
        state.update { copy(play = false, videoProgress = loading) }
        audioPlayer.pause()
    }

    /**
     * Applies a trim drag on the selected segment. Merging of new segments is blocked until the
     * debounced commit runs. A selection at least maxDuration long loses the excess from its end:
     * with a max of 5000, 0..5200 becomes 0..5000. A selection of 120 ms or less is set to 120 ms
     * from the fixed edge.
     */
    fun applyRangeChange(range: LongRange) {
        canFlushPending = false
        pausePlayback()
        val dragStart = timelineState.value.first != range.first
        val dragEnd = timelineState.value.last != range.last
        val value = range.last - range.first
        val exceeds = value >= timelineState.maxDuration
        val shouldAdjust = value <= 120L
        val adjustedRange = when {
            exceeds -> LongRange(range.first, range.last - abs(timelineState.maxDuration - value))
            shouldAdjust -> if (dragStart) {
                LongRange(range.last - 120L, range.last)
            } else {
                LongRange(range.first, range.first + 120L)
            }

            else -> range
        }
        // savedCut takes the widened range for short selections. For over-long selections it keeps
        // the raw drag, while value holds the clamped one.
        val dragRange = if (shouldAdjust) adjustedRange else range
        val editedDuration = adjustedRange.last - adjustedRange.first
        // What is left of the 10000 ms limit is handed to the following segments
        var previewDuration = (10000L - (timelineState.getSelectedDuration() + editedDuration)).coerceAtLeast(0L)
        val segmentIndex = timelineState.index
        // Earlier segments keep their length, and the selected one takes its new length. Later
        // ones share what is left, in order: with 3000 left and maxima of 2000 and 4000, they get
        // 2000 and 1000.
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
            value = adjustedRange,
            savedCut = dragRange
        )
        playbackState = playbackState.copy(
            playSegment = ProgressData(
                timer = 0L to editedDuration,
                timeline = 0L to editedDuration
            ),
            showSegment = true
        )
        updatePreviewFor(dragStart, dragEnd)
        refreshTrimSource()
        // The player seeks to whichever edge is being dragged, so the frame under the handle is
        // shown.
        val position = when {
            dragStart -> range.first
            dragEnd -> range.last
            else -> null
        }
        if (position != null) {
            pendingSeekState = position
        }
        // For selections of 1000 ms or more, the later commit seeks to the last second before the
        // dragged edge in playback direction. For example, a 4000 ms selection gives an offset of
        // 3000. Shorter selections leave the previous offset as it was.
        if (value >= autoSeekThreshold) {
            val rewindAllowEditMusic = editorState.editSegment?.editSettings?.isBackLoop ?: false
            val rewindRequired = dragEnd && !rewindAllowEditMusic || dragStart && rewindAllowEditMusic
            pendingSeekOffset = when {
                rewindRequired -> value - autoSeekThreshold
                else -> 0L
            }
        }
    }

    fun notifyTrimFinished(isDragging: Boolean) {
        // Commits only on release.
        if (!isDragging) refreshPlaybackStateDebouncer(timelineState)
    }

    /**
     * Scrolls the 10000 ms timeline window to start at position, and shifts the trim and savedCut
     * by the same amount so they keep their place in the media. For example, with the window at 0,
     * moving to 2000 turns a value of 500..3500 into 2500..5500. Either the start or the end ghost
     * frame is shown, depending on isEnd.
     */
    fun seekTo(position: Long, isEnd: Boolean) {
        canFlushPending = false
        pausePlayback()
        val bounds = LongRange(position, 10000L + position)
        val scrollOffset = position - timelineState.range.first
        val trimStart = timelineState.value.first + scrollOffset
        val trimEnd = timelineState.value.last + scrollOffset
        val selectionStart = timelineState.savedCut.first + scrollOffset
        val selectionEnd = timelineState.savedCut.last + scrollOffset
        updatePreviewFor(!isEnd, isEnd)
        timelineState = timelineState.copy(
            range = bounds,
            value = LongRange(trimStart, trimEnd),
            savedCut = LongRange(selectionStart, selectionEnd)
        )
        val trimDuration = trimEnd - trimStart
        playbackState = playbackState.copy(
            playSegment = ProgressData(
                timer = 0L to trimDuration,
                timeline = 0L to trimDuration
            ),
            showSegment = true
        )
        refreshTrimSource()
        pendingSeekState = trimStart
    }

    // Caps the summed edited duration of all segments at 10000 ms
    fun rebuildSegments(source: List<Segment>): List<Segment> {
        // Each end is set from the segment's start plus whatever is smaller, maxDuration or the
        // remaining budget, not from its current end. For example, maxima of 6000, 5000 and 3000
        // become 6000, 4000 and 0.
        var remainingDuration = 10000L
        return source.map { segment ->
            val offset = min(segment.maxDuration, remainingDuration)
            remainingDuration -= offset
            segment.copy(
                editedMs = Range(segment.editedMs.start, segment.editedMs.start + offset)
            )
        }
    }

    fun notifySeekFinished(isDragging: Boolean) {
        // Commits only on release.
        if (!isDragging) refreshPlaybackStateDebouncer(timelineState)
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // The audio player observes the owner's lifecycle, so lifecycle changes reach it without
        // further calls here.
        lifecycleOwner.lifecycle.addObserver(audioPlayer)
    }

    /**
     * Nothing happens when the order is unchanged or no segment is selected. The selection follows
     * the moved segment by uuid. The swap is pushed to history before the rebuild, which itself
     * adds no entry.
     */
    fun reorderSegments(reordered: List<Segment>) {
        if (reordered == editorState.segments) return
        val uuid = editorState.editSegment?.uuid ?: return
        val rebuilt = rebuildSegments(reordered)
        val segment = rebuilt.firstOrNull { it.uuid == uuid } ?: return
        state.update {
            copy(segments = rebuilt, editSegmentIndex = rebuilt.indexOf(segment))
        }
        timelineState = editorState.buildSegmentUiState(segment)
        record(EditActionType.SWAP_SEGMENTS)
        recordAction()
    }

    fun restart() {
        pendingSeekState = 0L
        audioPlayer.seekToStart()
    }

    /**
     * Only a change of playback mode or of the segment's back-loop flag rebuilds the source and
     * adds history. Other setting changes only update state, and audio settings are ignored here.
     */
    fun applySettings(settings: EditorState) {
        when (settings) {
            is EditorState.EditSettings -> {
                val modeChanged = editorState.editSettings.mode != settings.mode
                state.update { copy(editSettings = settings) }
                if (modeChanged) {
                    recordAction(EditActionType.PLAYBACK_MODE)
                }
            }

            is EditorState.SegmentState -> {
                val changed = editorState.editSegment?.editSettings?.isBackLoop != settings.isBackLoop
                state.update { withSegmentSettings(settings) }
                if (changed) {
                    recordAction(EditActionType.SEGMENT_BACK_LOOP)
                }
            }

            is EditorState.AudioState -> Unit
        }
    }

    fun resetPlayback() {
        refreshPlaybackState()
        pendingSeekState = -1L
    }

    /**
     * Nothing is merged while a drag is in progress or nothing is waiting. Pending segments are
     * merged with the current ones by their index, then re-budgeted. When a segment is selected,
     * the timeline also gains budget-limited durations for the new segments: with 8000 used and
     * new maxima of 1500 and 2000, they get 1500 and 500.
     */
    fun commitPendingSegments() {
        if (!canFlushPending || pendingSegments.isEmpty()) return
        state.update {
            val merged = (editorState.segments + pendingSegments.toList()).sortedBy { it.index }
            copy(segments = rebuildSegments(merged))
        }
        timelinePosition = editorState.totalDuration
        if (editorState.hasEditSegment) {
            var remainingDuration = 10000L - timelineState.getTotalDuration()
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

    /**
     * A start drag shows the previous segment's frame, and an end drag shows the next one's. This
     * happens only in Loop mode. When there is no frame, the current preview is left as it is.
     */
    fun updatePreviewFor(
        dragStart: Boolean,
        dragEnd: Boolean
    ) {
        val frame = when {
            dragStart -> startPreview
            dragEnd -> endPreview
            else -> null
        }
        val preview = if (editorState.editSettings.mode == EditorState.EditSettings.Mode.Loop) frame else null
        if (preview != null) {
            state.update { copy(preview = preview) }
        }
    }

    fun emitStatusUpdate(status: TransferStatus) {
        emitEvent(EditorAction.TransferError(status))
    }

    /**
     * Resets progress to the beginning of the first segment in playback order.
     */
    fun refreshPlaybackState() {
        timelinePosition = editorState.totalDuration
        seekToSegment(0, 0L)
    }

    fun emitEvent(event: EditorAction) {
        // trySend on a conflated channel does not suspend, and its result is ignored.
        eventChannel.trySend(event)
    }

    /**
     * Loads frames of the segments before and after the current one in the background. The newer
     * load cancels the older one, so the two fields end up holding the latest pair.
     */
    fun refreshGhostFrames() {
        previewJob?.cancel()
        previewJob = viewModelScope.launch {
            val previous = editorState.previousEditSegment
            val next = editorState.nextEditSegment
            val (startBitmap, endBitmap) = ghostFrameExtractor.loadFrames(previous, next)
            startPreview = startBitmap?.let {
                Frame.GhostFrame(it, previous!!.width to previous.height)
            }
            endPreview = endBitmap?.let {
                Frame.GhostFrame(it, next!!.width to next.height)
            }
        }
    }

    /**
     * If the draft cannot be read, the error is reported and the draft is deleted, which also
     * dismisses the screen.
     */
    fun loadDraft(draftId: String) {
        viewModelScope.launch {
            draftUseCase.getDraft(draftId)
                .onSuccess { draft -> transferDelegate.restoreDraft(draft) }
                .onFailure {
                    emitError(it)
                    deleteDraft()
                }
        }
    }

    fun loadCoub(source: EditCoubSource) {
        // Keeps the item's existing info so that openEditInfo offers it instead of defaults.
        editInfoSource = source.info
        transferDelegate.attachSource(source)
    }

    fun loadNewCoub(source: NewCoubSource) {
        transferDelegate.loadSegments(source.segments)
    }

    /**
     * The selection and mode are captured before the entry replaces the state. Afterwards the same
     * segment is re-selected by uuid, or the selection is cleared if the entry no longer has it.
     * Audio mode is left when the entry has no audio. The player volume is reapplied last because
     * the entry also restores the video volume.
     */
    fun applyHistoryEntry(entry: UndoRedoState) {
        val uuid = editorState.editSegment?.uuid
        val editSegment = editorState.hasEditSegment
        val audio = editorState.hasAudioSettings
        state.update(ReduceSyncSegments(entry, this))
        when {
            editSegment -> {
                val index = entry.segments.indexOfFirst { it.uuid == uuid }
                if (index < 0) {
                    clearSegmentSelection()
                } else {
                    selectSegmentAt(index, true)
                }
            }

            audio -> {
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

    /**
     * The visible timeline window for the current mode, or null when neither a segment nor audio
     * is being edited.
     */
    fun getRange(): LongRange? = when (editorState.editSettingsMode) {
        is EditSettingsMode.Segment -> timelineState.range
        is EditSettingsMode.Audio -> editState.range
        else -> null
    }

    /**
     * The delegate gets a live state supplier and callbacks. Progress is split into segment
     * progress and the first non-segment item. New segments are queued and merged if no drag
     * blocks it. New audio replaces the audio edit and triggers a rebuild. The segment chooser is
     * offered the free slots out of 10. Additions go to history by type. A draft is shown only
     * while the editor is still empty.
     */
    fun bindTransferDelegate() {
        transferDelegate.bind(
            sourceId,
            viewModelScope,
            { editorState },
            { progressList ->
                audioWaveformState = TransferProgress(
                    progressList.filter { it.isSegment },
                    progressList.firstOrNull { !it.isSegment }
                )
            },
            { preview ->
                state.update { copy(preview = preview) }
            },
            { newSegment, _ ->
                pendingSegments.add(newSegment)
                commitPendingSegments()
            },
            { audioSegment, _ ->
                state.update { copy(audioSegment = audioSegment) }
                editorState.audioSegment?.let { editState = it.toEditSegment() }
                recordAction()
            },
            { segments ->
                emitEvent(EditorAction.ChooseSegments(segments, 10 - editorState.segments.size))
            },
            { status -> emitStatusUpdate(status) },
            { type ->
                record(
                    if (type == TransferDelegate.Type.AUDIO) {
                        EditActionType.ADD_AUDIO
                    } else {
                        EditActionType.ADD_SEGMENT
                    }
                )
            },
            { draft ->
                if (editorState.segments.isEmpty() &&
                    editorState.audioSegment == null &&
                    !audioWaveformState.hasAudio
                ) {
                    state.update { copy(draft = draft) }
                }
            }
        )
    }

    fun showSegmentLimitMessage() {
        emitEvent(
            EditorAction.Popup(
                iconResId = Drawables.ic_popup_info,
                titleResId = StringResources.popup_title_info,
                messageResId = StringResources.tip_max_segments_count
            )
        )
    }

    /**
     * The part of the media chosen for the current mode: the segment's savedCut or the audio
     * selection.
     */
    fun getMediaRange(): LongRange? = when (editorState.editSettingsMode) {
        is EditSettingsMode.Segment -> timelineState.savedCut
        is EditSettingsMode.Audio -> editState.value
        else -> null
    }

    /**
     * Snapshots copies of segments and audio, together with mode and video volume. The action type
     * is stored so undo and redo popups can name it.
     */
    fun record(type: EditActionType) {
        val segments = editorState.segments.map { it.copy() }
        val audioSegment = editorState.audioSegment?.copy()
        val mode = editorState.editSettings.mode
        val volume = editorState.editSettings.volume
        history.pushState(UndoRedoState(segments, audioSegment, mode, volume, type))
    }

    /**
     * Player volume is the audio volume, taken as 1 when unset, times the video volume. For
     * example, with no audio volume and a video volume of 0.8 it is 0.8.
     */
    fun applyVolume() {
        audioPlayer.setVolume((editorState.audioVolume ?: 1f) * editorState.editSettings.volume)
    }

    /**
     * Rebuilds the player source: the whole edit when nothing is selected, otherwise only the
     * selected segment. A successful build sets the original source and clears the trim source.
     * The audio track is then reset and playback restarts, subject to resumeOnSeek. The history
     * entry is pushed at once, whatever the build result.
     */
    fun recordAction(type: EditActionType? = null) {
        rebuildJob?.cancel()
        rebuildJob = viewModelScope.launch {
            pausePlayback(true)
            val segment = editorState.editSegment
            val result = if (segment == null) {
                mediaSourceFactory.buildMediaSource(editorState.segments, editorState.editSettings)
            } else {
                mediaSourceFactory.buildSegmentSource(segment)
            }
            // Dropped when a newer rebuild cancelled this one (runCatching also catches that cancel).
            ensureActive()
            result
                .onSuccess { source -> state.update { copy(originalMediaSourceData = MediaSourceData(source), mediaSourceData = null) } }
                .onFailure { emitError(it) }
            audioPlayer.setTrackWithSpeed(editorState.audioSegment, editorState.audioVolume ?: 1f)
            refreshPlaybackState()
            play()
        }
        if (type != null) {
            record(type)
        }
    }

    /**
     * Trim source for the selected segment. It is skipped when nothing is selected or a ghost
     * frame is shown, and parse failures are ignored.
     */
    fun refreshTrimSource() {
        val segment = editorState.editSegment
            ?.takeIf { editorState.preview == null }
            ?: return
        mediaSourceFactory.parseSegmentUri(segment)
            .onSuccess { source -> state.update { copy(mediaSourceData = MediaSourceData(source)) } }
    }

    fun addVideo(uri: Uri) {
        transferDelegate.loadUri(uri)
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
        emitEvent(EditorAction.Popup(Drawables.ic_popup_info, StringResources.popup_title_info, StringResources.tip_audio_trim))
    }

    /**
     * Releases the delegate, starts cache cleanup and frees both ghost frames before the base
     * class clears.
     */
    override fun onCleared() {
        transferDelegate.release()
        clearCacheUseCase.launchCleanup()
        startPreview?.release()
        endPreview?.release()
        super.onCleared()
    }

    fun saveVideo() {
        // The event is sent only while hasFewSegments holds. Otherwise the segment limit popup is
        // shown.
        when {
            editorState.hasFewSegments -> emitEvent(EditorAction.Redo)
            else -> showSegmentLimitMessage()
        }
    }

    fun openAudioVolume() {
        editorState.audioSegment
            ?.editSettings
            ?.let { soundSettings ->
                emitEvent(
                    EditorAction.ShowSoundBottomSheet(
                        SoundBottomSheet.Mode.AUDIO,
                        soundSettings.volume
                    )
                )
            }
    }

    /**
     * Back handling in steps: it first closes the confirm prompt if one is open, then leaves
     * segment or audio editing, and only then closes the editor.
     */
    fun confirmEdits() {
        when {
            editorState.hasAnySettingsOverride && confirmState.value -> confirmState.value = false
            editorState.hasAnySettingsOverride -> clearSegmentSelection()
            else -> closeEditor()
        }
    }

    fun closeEditor() {
        // A draft is saved, a new item with a draft id is published, and an edit of an existing
        // item is dismissed.
        when {
            isDraft -> saveDraft()
            sourceId != null -> emitEvent(EditorAction.Publish)
            else -> emitEvent(EditorAction.Dismiss)
        }
    }

    fun optimize(segments: List<EditorSource>) {
        transferDelegate.loadSegments(segments)
    }

    fun openAudioPicker() {
        emitEvent(EditorAction.Undo)
    }

    fun deleteAudioSegment() {
        state.update { copy(audioSegment = null) }
        // Removing the audio is recorded and triggers a rebuild without an audio track.
        recordAction(EditActionType.DELETE_AUDIO)
    }

    fun discardDraft() {
        viewModelScope.launch {
            sourceId?.let { draftUseCase.deleteDraft(it) }
            emitEvent(EditorAction.Dismiss)
        }
    }

    fun openHelp() {
        emitEvent(EditorAction.Popup(Drawables.ic_popup_info, StringResources.popup_title_info, StringResources.tip_max_segments_count))
    }

    /**
     * Removes the selected segment by uuid. If no segments are left and nothing is still loading,
     * the draft is deleted. Otherwise the selection is cleared (re-budgeting and rebuilding) and
     * the deletion is recorded.
     */
    fun deleteSegment() {
        state.update {
            val id = editorState.editSegment?.uuid
            copy(segments = editorState.segments.filter { it.uuid != id })
        }
        if (editorState.segments.isEmpty() && !audioWaveformState.hasContent) {
            deleteDraft()
        } else {
            clearSegmentSelection()
            record(EditActionType.DELETE_SEGMENT)
        }
    }

    /**
     * Loads the selected segment's source again through the delegate as a new segment, as long as
     * hasFewSegments holds.
     */
    fun addSegment() {
        val segment = editorState.editSegment ?: return
        when {
            editorState.hasFewSegments -> transferDelegate.loadSegments(listOf(segment.editorSource))
            else -> showSegmentLimitMessage()
        }
    }
}
