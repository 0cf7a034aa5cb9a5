/*
 * Keeps MainState in step with the upload status from TransferRepository, starting when the
 * ViewModel is constructed. When asked, it loads the default feed from the current session's user
 * meta info. It sends the feed as an InitEvent, then marks the session as checked in the state.
 */
package com.evnelor.android.viewModel

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.state.InitEvent
import app.state.MainState
import com.evnelor.core.model.feed.parseDefaultFeed
import com.evnelor.core.repository.ChannelsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import transfer.TransferRepository

class MainViewModel(
    private val transferStatusHandler: TransferRepository,
    private val channelsRepository: ChannelsRepository
) : BaseViewModel<MainState, InitEvent>() {

    init {
        // Collection runs until viewModelScope ends. collectLatest drops any unfinished handling
        // of an older status as soon as a newer one arrives.
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                // Mirror every transfer status change into the screen state
                transferStatusHandler.getUploads().collectLatest {
                    sendState {
                        copy(status = it)
                    }
                }
            }
        }
    }

    override fun createInitialState(): MainState = MainState()

    fun loadDefaultFeed() {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                // The session read blocks, so it runs on Dispatchers.IO. Any exception it throws
                // becomes a null session through runCatching.
                val session = withContext(Dispatchers.IO) {
                    runCatching {
                        channelsRepository.session.blockingFirst()
                    }.getOrNull()
                }
                val metaInfo = session?.user?.metaInfo
                // metaInfo is null when the session, user or meta info is missing.
                // parseDefaultFeed is called without a safe call, so it must accept a nullable
                // receiver.
                val feed = metaInfo.parseDefaultFeed()

                // The feed event is sent before sessionChecked is set to true.
                sendEvent(InitEvent(feed))
                sendState { copy(sessionChecked = true) }
            }
        }
    }
}
