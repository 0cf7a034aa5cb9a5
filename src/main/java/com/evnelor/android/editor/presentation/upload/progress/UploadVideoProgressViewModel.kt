/*
 * Drives the screen that shows progress while an editor source is fetched from a URL, a content
 * URI or an existing coub permalink, and turns the result into a single one-shot event. The init
 * block binds the TransferDelegate with callbacks, then starts one of the three loaders and a
 * progress ticker. Progress callbacks collect segment and audio sources, and the complete callback
 * packages them as a new-coub or edit-coub event. emitState lets only the first event through. The
 * cancelled and completed flags decide whether onCleared still releases the transfer and clears
 * the draft cache.
 */
package com.evnelor.android.editor.presentation.upload.progress

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.evnelor.moderation.isModerationPassed
import app.editor.convert.toPlaybackMode
import app.editor.convert.toSource
import app.editor.convert.toAudioEditorSource
import app.editor.convert.toPublishState
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.util.toLocalDateTime
import com.evnelor.android.editor.data.model.CoubEditor
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.android.editor.domain.model.EditCoubSource
import com.evnelor.android.editor.domain.model.EditInfoSource
import com.evnelor.android.editor.domain.model.NewCoubSource
import com.evnelor.android.editor.presentation.editor.Segment
import com.evnelor.android.editor.presentation.editor.TransferDelegate
import com.evnelor.core.entities.AudioEditorSource
import com.evnelor.core.entities.EditorSource
import com.evnelor.core.model.CoubVO
import com.evnelor.core.repository.CoubRepository
import editor.cache.DraftCleaner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import state.UploadState
import transfer.TransferStatus
import java.util.UUID

class UploadVideoProgressViewModel(
    savedStateHandle: SavedStateHandle,
    private val mediaSourceRepository: MediaSourceRepository,
    private val coubRepository: CoubRepository,
    private val transferDelegate: TransferDelegate,
    private val clearCacheUseCase: DraftCleaner,
) : BaseViewModel<UploadState, UiEvent>() {

    /**
     * Set by cancel(); onCleared skips release and cache cleanup when this or completed is true.
     */
    private var cancelled = false
    private var completed = false
    /**
     * Filled only by the permalink path; complete copies it with the collected segments and audio.
     */
    private var editSource: EditCoubSource? = null
    private var audioSource: AudioEditorSource? = null
    /**
     * At most one of these three arguments is used, checked in the order url, uri, permalink.
     */
    private val url = savedStateHandle.get<String>("url")
    private val uri = savedStateHandle.get<String>("uri")
    private val permalink = savedStateHandle.get<String>("permalink")
    /**
     * Appended to by consumeProgressSources, each with its filePath set to the segment path.
     */
    private val sources = mutableListOf<EditorSource>()
    /**
     * A permalink means editing an existing coub, so no session id is made. Any other launch gets
     * a fresh UUID, which also selects the NewCoub branch on completion.
     */
    private val sessionId = if (permalink != null) {
        null
    } else {
        UUID.randomUUID().toString()
    }

    init {
        // Bound before any load call so the callbacks are in place when transfer events arrive.
        transferDelegate.bind(
            sessionId = sessionId,
            scope = viewModelScope,
            timeProvider = {
                object : TransferDelegate.Provider {
                    override fun clampDuration(duration: Long): Long {
                        return 0
                    }

                    override val segments: List<Segment>
                        get() = listOf()
                }
            },
            consumeSegments = {},
            consumeFrame = {},
            consumeProgressSources = { segment, src ->
                src.filePath = segment.path
                sources += src
            },
            consumeAudioSource = { segment, src ->
                src.filePath = segment.path
                audioSource = src
            },
            consumeLoadedSegments = {},
            fail = {
                val error = (it as? TransferStatus.ErrorCarrier)?.error
                    ?: IllegalStateException("status is not of type ErrorTransferStatus")
                emitState(UploadProgressEvent.Error(error))
            },
            complete = {
                val editCoubSource = editSource?.copy(segments = sources, audio = audioSource)
                emitState(
                    when {
                        // Checked first, so a URL or URI launch always yields NewCoub even if
                        // editSource were set.
                        sessionId != null -> {
                            UploadProgressEvent.NewCoub(sessionId, NewCoubSource(sources))
                        }
                        editCoubSource != null -> {
                            UploadProgressEvent.EditCoub(editCoubSource)
                        }
                        else -> {
                            // Reached only when there is no session id and the permalink fetch has
                            // not produced an edit source.
                            UploadProgressEvent.Error(null)
                        }
                    }
                )
                completed = true
            },
            cleanup = {},
        )
        // An empty string still counts as present, because only null falls through to the next
        // branch.
        if (url != null) {
            loadFromUrl(url)
        } else if (uri != null) {
            loadFromUri(uri)
        } else if (permalink != null) {
            loadFromPermalink(permalink)
        }
        startProgressTicker()
    }

    override fun createInitialState(): UploadState {
        return UploadState()
    }

    private fun clearCache() = clearCacheUseCase.launchCleanup()

    private fun loadFromPermalink(permalink: String) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                runCatching {
                    // getOrThrow turns either repository failure into an exception, which
                    // onFailure sends as an Error event.
                    val editor = mediaSourceRepository.getCoubEditor(permalink).getOrThrow()
                    val coub = coubRepository.getCoubResult(editor.id).getOrThrow()
                    buildEditSource(editor, coub)
                }.onSuccess { source ->
                    transferDelegate.attachSource(source)
                    // Stored after attachSource so complete can build the EditCoub event from it.
                    this@UploadVideoProgressViewModel.editSource = source
                }.onFailure {
                    emitState(UploadProgressEvent.Error(it))
                }
            }
        }
    }

    private fun buildEditSource(editor: CoubEditor, coub: CoubVO): EditCoubSource {
        val fd = editor.finalizationData
        val editInfoSource = EditInfoSource(
            description = coub.title,
            tags = coub.tags?.map { it.title } ?: emptyList(),
            channelId = coub.channel.id,
            privacy = coub.toPublishState(),
            postingTime = coub.creationTime?.toLocalDateTime(),
            isSensitive = coub.ageRestricted || coub.ageRestrictedByAdmin,
            isSensitiveEnabled = coub.isModerationPassed()
        )
        val editCoubSource = EditCoubSource(
            playbackMode = fd.playback.toPlaybackMode(),
            volume = fd.internalAudioVolume,
            segments = fd.segments.map { it.value.toSource(it.key.toInt()) },
            audio = fd.toAudioEditorSource(),
            info = editInfoSource,
            permalink = coub.permalink,
            communityId = coub.getCommunity()?.id,
            isDraftEnabled = !coub.isPublished,
            coubId = coub.id
        )
        return editCoubSource
    }

    /**
     * Stops the transfer and clears the cache before emitting Close. The flag set at the end keeps
     * onCleared from repeating that work.
     */
    fun cancel() {
        transferDelegate.cancel()
        clearCache()
        emitState(UploadProgressEvent.Close)
        cancelled = true
    }

    /**
     * Volatile because emitState can run from transfer callbacks as well as from the loader
     * coroutine.
     */
    @Volatile
    private var stateSent = false

    private fun emitState(event: UploadProgressEvent) {
        // Resets the transfer on every call, even when the event itself is dropped.
        transferDelegate.resetTransfer()
        // Only the first event is delivered; a later Error, Close or completion is ignored.
        if (!stateSent) {
            sendEvent(event)
            stateSent = true
        }
    }

    // Advances the shown progress ever more slowly, never past 95%, until the transfer ends.
    private fun startProgressTicker() {
        // Runs for the whole life of viewModelScope, independent of the transfer's real progress.
        viewModelScope.launch(Dispatchers.IO) {
            var progress = 0f
            while (true) {
                val step = 0.01f
                // The value stops growing once another 0.01 would reach 0.95, so the shown
                // percentage stalls in the low 90s.
                if (progress + step < 0.95f) {
                    progress += step
                }
                // Sends the value as a whole percentage, for example 0.42 becomes 42.
                sendState { this.progress((progress * 100).toInt()) }
                // The wait grows with progress. At 0.45 the next tick comes after 1000 ms, and
                // once past 0.9 every tick waits 8000 ms.
                val delayMs = when {
                    progress < 0.3 -> 500L
                    progress < 0.5 -> 1000L
                    progress < 0.8 -> 2000L
                    progress < 0.9 -> 4000L
                    else -> 8000L
                }
                delay(delayMs)
            }
        }
    }

    private fun loadFromUri(uri: String) {
        transferDelegate.loadUri(Uri.parse(uri))
    }

    private fun loadFromUrl(url: String) {
        transferDelegate.loadUrl(url)
    }

    override fun onCleared() {
        // If the screen goes away without cancel or completion, the transfer is released and the
        // draft cache is cleared here.
        if (!cancelled && !completed) {
            transferDelegate.release()
            clearCache()
        }
        super.onCleared()
    }
}
