/*
 * Backs a screen for adding audio by link. On creation it loads recent audio from the repository
 * into the state's items. Picking a recent item sets linkSuccess to its uri; submitLink first has
 * the upload service validate linkUrl. linkUrl must be set through updateLinkUrl before
 * submitLink.
 */
package com.evnelor.android.editor.presentation.upload.common.link

import android.webkit.URLUtil
import androidx.lifecycle.viewModelScope
import app.editor.api.UploadService2
import upload.audio.AudioRecentItem
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.upload.UploadLinkState

class UploadLinkViewModel(
    private val editorApi: UploadService2,
    private val mediaSourceRepository: MediaSourceRepository
) : BaseViewModel<UploadLinkState, UiEvent>() {

    companion object

    /**
     * Held outside the state, so submitLink sends whatever value updateLinkUrl last stored.
     */
    var linkUrl: String = ""
        private set

    init {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                loadRecentAudio()
            }
        }
    }

    override fun createInitialState(): UploadLinkState = UploadLinkState()

    private suspend fun loadRecentAudio() {
        val recentAudio = mediaSourceRepository.getRecentAudioList()
        val items = recentAudio.map {
            // For a local "clip.final.wav" only the text after the last dot, "wav", becomes ext.
            AudioRecentItem(
                uri = it.uri,
                displayName = it.displayName,
                imagePath = it.imagePath,
                // Network sources and names without an extension fall back to "mp3"
                ext = if (URLUtil.isNetworkUrl(it.uri)) "mp3" else it.displayName.split(".").lastOrNull() ?: "mp3",
                size = it.size
            )
        }
        sendState { copy(items = items) }
    }

    fun selectAudio(audioRecentItem: AudioRecentItem) {
        sendState { copy(linkSuccess = audioRecentItem.uri) }
    }

    fun updateLinkUrl(value: String) {
        linkUrl = value
        // Editing the link clears any earlier validation error and leaves inProgress unchanged.
        sendState { copy(linkError = false) }
    }

    fun submitLink() = viewModelScope.launch(exceptionHandler) {
        supervisorScope {
            sendState { copy(inProgress = true) }
            runCatching {
                editorApi.validateUrl(linkUrl)
            }.onSuccess { response ->
                if (response.isSuccessful) {
                    // inProgress stays true here; only linkSuccess changes.
                    sendState { copy(linkSuccess = linkUrl) }
                } else {
                    // A rejected link ends progress and keeps linkError set until the next
                    // updateLinkUrl.
                    sendState { copy(inProgress = false, linkError = true) }
                }
            }.onFailure { t ->
                sendState { copy(inProgress = false) }
                // A thrown call ends progress without setting linkError and reports the error
                // instead.
                postError(t)
            }
        }
    }
}
