/*
 * Resolves a channel profile from the saved-state id or permalink, loads featured channels and
 * flips a channel's blocked status, reporting the outcome through UI events. Channel data comes
 * from the repository: the init block primes it, then mirrors matching entries from its channel
 * flow into the screen state. Per-channel LiveData objects are cached so repeated lookups share
 * one source. Block and unblock act on the channel stored by setChannel and do nothing until it
 * has been called.
 */
package com.evnelor.android.channelProfile

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putInt
import app.analytics.putString
import app.changecover.ChannelProfileState
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.fragment.flow.UiMessage
import app.logging.Logger
import io.reactivex.rxkotlin.subscribeBy
import com.evnelor.android.R
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.ToFollowVO
import com.evnelor.core.repository.ChannelsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull

class ChannelProfileViewModel(
    private val repository: ChannelsRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ChannelProfileState, UiEvent>() {
    /**
     * Keys are the permalink itself or "id" plus the numeric id, so id 42 lives under "id42" and
     * cannot clash with a permalink of "42".
     */
    private val channelCache = ArrayMap<String, MutableLiveData<ChannelVO>>()
    private var channel: ChannelVO? = null
    val channelPermalink: String? = savedStateHandle.get("extra_channel_permalink")
    /**
     * An extra of -1 is treated like a missing one, leaving channelId null.
     */
    val channelId: Int? = savedStateHandle.get<Int>("extra_channel_id")
        ?.takeIf { it != -1 }

    private val channelState = MutableStateFlow<List<ToFollowVO>>(listOf())
    val channelLiveData = channelState.asLiveData()

    init {
        // Nothing is loaded when neither identifier is present, and the state keeps its initial
        // channelVO.
        if (channelPermalink != null || channelId != null) {
            viewModelScope.launch(exceptionHandler) {
                supervisorScope {
                    withContext(Dispatchers.IO) {
                        // Each blockingFirst waits for the first emission on the IO thread before
                        // the flow is collected; an error thrown here reaches exceptionHandler.
                        channelPermalink?.let { repository.getChannel(it).blockingFirst() }
                        channelId?.let { repository.getChannel(it).blockingFirst() }
                        repository.channelsFlow
                            .mapNotNull { channels ->
                                channels.values.firstOrNull {
                                    // The first channel matching either identifier wins; maps with
                                    // no match emit nothing, so the state keeps its last channel.
                                    it.id == channelId || it.permalink == channelPermalink
                                }
                            }
                            .catch { }
                            .collectLatest { channel ->
                                updateState { it.copy(channelVO = channel) }
                            }
                    }
                }
            }
        }
    }

    fun loadFeaturedChannels() = viewModelScope.launch {
        val result = repository.getFeaturedChannels(1, 1000)

        // On success the whole list is replaced; on failure it is only logged and the previous
        // list stays visible.
        result.onSuccess { channelState.value = it }
        result.exceptionOrNull()?.also {
            Logger.error(it.message)
        }
    }

    override fun createInitialState() = ChannelProfileState()

    fun setChannel(channel: ChannelVO) {
        this.channel = channel
    }

    private fun toggleBlocked() {
        // Flips the flag on the shared object in place; does nothing while no channel is set.
        channel?.let { it.isBlocked = !it.isBlocked }
    }

    fun unblockChannel() {
        val channel = channel ?: return

        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                // The flag is flipped before the request so the UI reacts at once; on failure it
                // is flipped back and an error event is sent.
                toggleBlocked()
                val result = repository.unBlockAccount(channel.id)

                result.exceptionOrNull()?.also {
                    sendEvent(UiMessage.ErrorMessage(it))
                    toggleBlocked()
                }
            }
        }
    }

    fun blockChannel() {
        val channel = channel ?: return

        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                toggleBlocked()
                val result = repository.blockAccount(channel.id)

                // Only a successful block shows the confirmation popup; unblock sends no success
                // event.
                result.onSuccess {
                    sendEvent(
                        UiMessage.PopupMessage(
                            titleResId = R.string.popup_title_profile_blocked,
                            messageResId = R.string.popup_description_profile_blocked,
                            iconResId = R.drawable.ic_popup_profile_blocked
                        )
                    )
                }
                result.exceptionOrNull()?.also {
                    sendEvent(UiMessage.ErrorMessage(it))
                    toggleBlocked()
                }
            }
        }
    }

    fun getChannelById(channelId: Int?): MutableLiveData<ChannelVO>? {
        channelId ?: return null
        // On a cache miss a new LiveData is created and subscribed, so each emission from the
        // repository becomes its value and errors are logged with the id.
        val data = channelCache["id$channelId"]
            ?: MutableLiveData<ChannelVO>().also {
                repository.getChannel(channelId).subscribeBy(
                    onError = {
                        Analytics.logError("loadingChannel", it.message, buildEventParams {
                            putInt("channelId", channelId)
                        })
                    },
                    onNext = { channel -> it.value = channel },
                )
            }
        // On a hit this stores the same object again, so callers always share one LiveData per
        // key.
        channelCache["id$channelId"] = data
        return data
    }

    fun getChannelByIdOrPermalink(channelId: Int?, channelPermalink: String?): MutableLiveData<ChannelVO>? {
        // The permalink takes precedence; the id is used only when the permalink is null.
        return getChannelByPermalink(channelPermalink) ?: getChannelById(channelId)
    }

    fun getChannelByPermalink(channelPermalink: String?): MutableLiveData<ChannelVO>? {
        channelPermalink ?: return null
        val data = channelCache[channelPermalink]
            ?: MutableLiveData<ChannelVO>().also {
                repository.getChannel(channelPermalink).subscribeBy(
                    onError = {
                        Analytics.logError("loadingChannel", it.message, buildEventParams {
                            putString("channelPermalink", channelPermalink)
                        })
                    },
                    onNext = { channel -> it.value = channel },
                )
            }
        channelCache[channelPermalink] = data
        return data
    }
}
