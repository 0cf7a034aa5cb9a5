/*
 * Runs a channel-settings screen: it loads the session and channel from ChannelsRepository, then
 * keeps an editable ChannelSettingsVO draft beside the loaded baseline held in state. Every setter
 * and updateAutopostFlags funnels through applySettings, which recomputes saveEnabled.
 * saveSettings checks a changed permalink with the repository before calling
 * updateChannelSettings, and reports outcomes through sendEvent and postError while toggling
 * isLoading. Every new emission of the repository's channel flow rebuilds both the baseline and
 * the draft, which discards unsaved edits.
 */
package com.evnelor.android.channelProfile.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.presenter.ChannelSettingsPresenter
import com.evnelor.core.model.ChannelSettingsVO
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.service.PermalinkCheckStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transform
import app.channel.settings.ChannelSettingsState as ChannelSettingsUiState

/**
 * Keeps an editable draft in `settings`; `state.channelSettings` is the last loaded or saved baseline,
 * and the two are compared to decide whether there are unsaved changes.
 */
class ChannelSettingsViewModel(
    val channelsRepository: ChannelsRepository,
    val channelSettingsPresenter: ChannelSettingsPresenter,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<ChannelSettingsUiState, ChannelSettingsState>() {

    /**
     * Falls back to -1 when the navigation argument is absent, and that id is then passed
     * unchanged to getChannel.
     */
    private val channelId: Int = savedStateHandle.get<Int>("arg_channel_ID") ?: -1
    private var settings: ChannelSettingsVO = ChannelSettingsVO()
    /**
     * Set only by updateAutopostFlags, and it lets applySettings enable saving even when the draft
     * equals the baseline.
     */
    private var autopostChanged: Boolean = false

    init {
        loadChannel()
    }

    /**
     * Input is trimmed, so "  abc " and "abc" produce the same draft and the same saveEnabled
     * result.
     */
    fun setDescription(value: String) {
        applySettings(
            settings.copy(
                description = value.trim()
            )
        )
    }

    fun setPermalink(value: String) {
        applySettings(
            settings.copy(
                permalink = value.trim()
            )
        )
    }

    /**
     * Unlike the other setters, this one saves immediately after updating the draft.
     */
    fun setPassword(value: String) {
        applySettings(
            settings.copy(
                password = value.trim()
            )
        )
        saveSettings()
    }

    fun setTitle(value: String) {
        applySettings(
            settings.copy(
                title = value.trim()
            )
        )
    }

    fun setTumblr(value: String) {
        applySettings(
            settings.copy(
                tumblr = value.trim()
            )
        )
    }

    fun setVimeo(value: String) {
        applySettings(
            settings.copy(
                vimeo = value.trim()
            )
        )
    }

    fun setHomepage(value: String) {
        applySettings(
            settings.copy(
                homepage = value.trim()
            )
        )
    }

    fun setYoutube(value: String) {
        applySettings(
            settings.copy(
                youtube = value.trim()
            )
        )
    }

    fun updateAutopostFlags(
        coubToFacebook: Boolean,
        recoubToFacebook: Boolean,
        coubToVkontakte: Boolean,
        recoubToVkontakte: Boolean,
        coubToTwitter: Boolean,
        recoubToTwitter: Boolean,
        facebookEnabled: Boolean,
        vkontakteEnabled: Boolean,
        twitterEnabled: Boolean,
        hideOwner: Boolean
    ) {
        // This local shadows the draft, so the comparisons below are made against the loaded
        // baseline and not against earlier unsaved edits.
        val settings = state.channelSettings
        // A network counts as changed only when it is enabled; for example, toggling Twitter flags
        // while twitterEnabled is false leaves twitterHasChanges false.
        val twitterHasChanges = twitterEnabled && (
                coubToTwitter != settings.autopostCoubToTwitter ||
                        recoubToTwitter != settings.autopostRecoubToTwitter
                )
        val facebookHasChanges = facebookEnabled && (
                coubToFacebook != settings.autopostCoubToFacebook ||
                        recoubToFacebook != settings.autopostRecoubToFacebook
                )
        val vkontakteHasChanges = vkontakteEnabled && (
                coubToVkontakte != settings.autopostCoubToVkontakte ||
                        recoubToVkontakte != settings.autopostRecoubToVkontakte
                )
        autopostChanged = twitterHasChanges || facebookHasChanges || vkontakteHasChanges
        // All flags are written to the draft, including those of disabled networks, so
        // applySettings may still enable saving through plain inequality with the baseline.
        applySettings(
            this.settings.copy(
                autopostCoubToTwitter = coubToTwitter,
                autopostRecoubToTwitter = recoubToTwitter,
                autopostCoubToFacebook = coubToFacebook,
                autopostRecoubToFacebook = recoubToFacebook,
                autopostCoubToVkontakte = coubToVkontakte,
                autopostRecoubToVkontakte = recoubToVkontakte,
                hideOwner = hideOwner
            )
        )
    }

    /**
     * Returns the launched Job so callers can wait for or cancel the save; exceptions not caught
     * here go to exceptionHandler.
     */
    fun saveSettings(): Job {
        return viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                sendState { copy(isLoading = true) }
                // Snapshots the draft, so edits made while the suspend calls below are running are
                // not part of this save.
                val settings = settings
                // Validation runs only when the permalink differs from the baseline; otherwise the
                // flow goes straight to updateChannelSettings.
                if (settings.permalink != state.channelSettings.permalink) {
                    val validateResult = channelsRepository.validateChannelPermalink(settings.permalink)
                    // On failure the error is posted and loading cleared here, and then getOrNull
                    // yields null so the next line ends the save.
                    validateResult.exceptionOrNull()?.let {
                        postError(it)
                        sendState { copy(isLoading = false) }
                    }
                    val value = validateResult.getOrNull() ?: return@supervisorScope
                    when (value.result) {
                        PermalinkCheckStatus.Value.invalid -> {
                            sendEvent(ChannelSettingsState.SuccessState)
                            sendState { copy(isLoading = false) }
                            return@supervisorScope
                        }

                        PermalinkCheckStatus.Value.taken -> {
                            sendEvent(ChannelSettingsState.ErrorState)
                            sendState { copy(isLoading = false) }
                            return@supervisorScope
                        }

                        else -> Unit
                    }
                    // This check is reached only when the permalink changed and was neither
                    // invalid nor taken.
                    if (settings.password.isNullOrBlank()) {
                        sendEvent(ChannelSettingsState.LoadingState)
                        sendState { copy(isLoading = false) }
                        return@supervisorScope
                    }
                }
                // Success and failure are reported separately, and in both cases the steps below
                // still run.
                val result = channelsRepository.updateChannelSettings(settings)
                if (result.isSuccess) {
                    sendEvent(ChannelSettingsState.IdleState)
                }
                result.exceptionOrNull()?.let { postError(it) }
                // The password is always dropped from the draft after an update attempt, whether
                // or not it succeeded.
                applySettings(settings.copy(password = null))
                sendState { copy(isLoading = false) }
            }
        }
    }

    /**
     * Single path for draft changes. For example, if the draft title is "A" and the baseline title
     * is "B", saveEnabled becomes true, and setting the title back to "B" makes it false again
     * unless autopostChanged is true.
     */
    private fun applySettings(settings: ChannelSettingsVO) {
        this.settings = settings
        sendState { copy(saveEnabled = this@ChannelSettingsViewModel.settings != state.channelSettings || autopostChanged) }
    }

    /**
     * The blockingFirst calls need the IO dispatcher, and runCatching routes any failure,
     * including one in the flow collection, to onFailure.
     */
    private fun loadChannel(): Job {
        return viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                withContext(Dispatchers.IO) {
                    runCatching {
                        // Loading is cleared once session and channel are fetched, before the
                        // long-lived flow collection starts.
                        sendState { copy(isLoading = true) }
                        val session = channelsRepository.session.blockingFirst()
                        val channel = channelsRepository.getChannel(channelId).blockingFirst()
                        sendState { copy(isLoading = false) }
                        // collectLatest never completes on its own, so this coroutine keeps the
                        // baseline in sync for the life of the view model.
                        channelsRepository.channelsFlow
                            .transform {
                                // Emissions with no entry for this channel's id are skipped and
                                // not treated as an error.
                                val channel = it[channel.id] ?: return@transform
                                emit(channel)
                            }
                            .collectLatest {
                                val versions = it.avatarVersions
                                // Evaluates to false when avatarVersions or its template is null,
                                // because null == false is false.
                                val hasCustomAvatar = versions?.template?.contains("userpic-male.png") == false
                                // Facebook autopost flags and the password keep their defaults
                                val settings = ChannelSettingsVO(
                                    id = it.id,
                                    title = it.title.orEmpty(),
                                    description = it.meta?.description.orEmpty(),
                                    homepage = it.meta?.homepage.orEmpty(),
                                    youtube = it.meta?.youtube.orEmpty(),
                                    tumblr = it.meta?.tumblr.orEmpty(),
                                    vimeo = it.meta?.vimeo.orEmpty(),
                                    permalink = it.permalink.orEmpty(),
                                    autopostCoubToVkontakte = it.autopostCoubToVkontakte,
                                    autopostRecoubToVkontakte = it.autopostRecoubToVkontakte,
                                    autopostCoubToTwitter = it.autopostCoubToTwitter,
                                    autopostRecoubToTwitter = it.autopostRecoubToTwitter,
                                    hideOwner = it.hideOwner
                                )
                                // Draft and baseline begin as separate copies with equal content.
                                // Because the baseline in state is still the old one at this
                                // point, saveEnabled may be briefly true, until setState writes
                                // saveEnabled = false.
                                applySettings(settings.copy())
                                val newState = state.copy(
                                    channelId = it.id,
                                    channelSettings = settings,
                                    canChangePermalink = it.canChangePermalink,
                                    isEmptyCover = it.bgCoub == null && it.bgImgUrl == null,
                                    isMoreThanOneChannel = (session?.channels?.size ?: 0) > 1,
                                    avatarVersions = versions,
                                    hasAvatar = hasCustomAvatar,
                                    authentications = session?.user?.authentications.orEmpty(),
                                    saveEnabled = false
                                )
                                // The state is replaced before InitialState is sent, so a receiver
                                // of the event sees the same values as state.
                                setState(newState)
                                sendEvent(ChannelSettingsState.InitialState(newState))
                            }
                    }.onFailure {
                        // Loading is cleared here too, since the failure may happen after it was
                        // set to true.
                        postError(it)
                        sendState { copy(isLoading = false) }
                    }
                }
            }
        }
    }

    /**
     * The base class uses this as the screen's starting state until loadChannel replaces it.
     */
    override fun createInitialState(): ChannelSettingsUiState = ChannelSettingsUiState()
}
