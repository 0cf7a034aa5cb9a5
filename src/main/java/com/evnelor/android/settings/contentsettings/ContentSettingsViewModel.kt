/*
 * Holds the state of a content settings screen and sends the user's changes through
 * UserRepository.updateMetaInfo. The starting state is read once from the cached session user's
 * meta info, and later changes go through updateState. The two switches set a progress flag and
 * wait for the repository. They then either apply the requested value or post the error and set
 * the opposite value. Feed selection updates the state before the request and restores the earlier
 * state if the request fails.
 */
package com.evnelor.android.settings.contentsettings

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import com.evnelor.android.R
import com.evnelor.core.model.feed.parseDefaultFeed
import com.evnelor.core.repository.UserRepository
import com.evnelor.core.service.SessionManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import contentsettings.ContentSettingsState

class ContentSettingsViewModel(
    private val repository: UserRepository
) : BaseViewModel<ContentSettingsState, UiEvent>() {

    /**
     * With no session or meta info, both flags read as false, so the age-restricted switch starts
     * checked and auto-translation starts unchecked.
     */
    override fun createInitialState(): ContentSettingsState {
        val metaInfo = SessionManager.lastSession?.user?.metaInfo
        val showAdultContent = metaInfo?.ageRestrictedAllow ?: false
        val autoTranslationAllowed = metaInfo?.showTitleTranslations ?: false
        val defaultFeedOption = metaInfo.parseDefaultFeed()
        val feedOptions = FeedOption.getOptions().map {
            it.copy(isSelected = it.option == defaultFeedOption)
        }

        // If no option matches the parsed default, nothing is marked selected and the title falls
        // back to R.string.hot.
        val selectedOption = feedOptions.firstOrNull { it.isSelected }

        return ContentSettingsState(
            isAgeRestrictedProgress = false,
            isAgeRestrictedChecked = !showAdultContent,
            isAutoTranslationProgress = false,
            isAutoTranslationChecked = autoTranslationAllowed,
            isFeedPopUpVisible = false,
            feedOptions = feedOptions,
            currentFeedOptionTitleRes = selectedOption?.titleRes ?: R.string.hot
        )
    }

    /**
     * newValue is the switch's checked state, and the progress flag stays true until the
     * repository result arrives.
     */
    fun setAgeRestrictedAllowed(newValue: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                updateState { it.copy(isAgeRestrictedProgress = true) }
                // The checked state is the inverse of the "age restricted allowed" flag
                val result = repository.updateMetaInfo(isAgeRestrictedAllow = !newValue)

                val isSuccess = result.isSuccess
                if (isSuccess) {
                    updateState {
                        it.copy(
                            isAgeRestrictedProgress = false,
                            isAgeRestrictedChecked = newValue
                        )
                    }
                }

                result
                    .exceptionOrNull()
                    ?.let { error ->
                        postError(error)
                        // On failure the switch is set to the opposite of newValue, so a rejected
                        // tap shows the value from before it, and progress is cleared.
                        updateState {
                            it.copy(
                                isAgeRestrictedProgress = false,
                                isAgeRestrictedChecked = !newValue
                            )
                        }
                    }
            }
        }
    }

    /**
     * A titleRes that matches no option leaves both the state and the repository untouched.
     */
    fun selectFeed(optionTitleRes: Int) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                FeedOption
                    .getOptions()
                    .firstOrNull { it.titleRes == optionTitleRes }
                    ?.let { changedFeed ->
                        val previousFeedOptions = state.feedOptions
                        val previousFeedTitleRes = state.currentFeedOptionTitleRes
                        // Selection is rebuilt from FeedOption.getOptions() rather than from the
                        // current list, marking each option whose titleRes equals the argument.
                        updateState {
                            it.copy(
                                feedOptions = FeedOption.getOptions().map { f ->
                                    f.copy(isSelected = f.titleRes == optionTitleRes)
                                },
                                currentFeedOptionTitleRes = changedFeed.titleRes)
                        }
                        // Only the failure path reads the result, so on success the optimistic
                        // state stays as it is.
                        repository.updateMetaInfo(
                            defaultFeed = changedFeed.option
                        )
                            .exceptionOrNull()
                            ?.let { error ->
                                postError(error)
                                updateState {
                                    it.copy(
                                        feedOptions = previousFeedOptions,
                                        currentFeedOptionTitleRes = previousFeedTitleRes
                                    )
                                }
                            }
                    }
            }
        }
    }


    /**
     * A null argument flips the feed pop-up visibility, so false becomes true, while true or false
     * sets it directly; only isFeedPopUpVisible changes.
     */
    fun updateTitleTranslations(open: Boolean? = null) {
        updateState { it.copy(isFeedPopUpVisible = open ?: !state.isFeedPopUpVisible) }
    }

    /**
     * Unlike the age switch, newValue goes to the repository as given, without being inverted.
     */
    fun setTitleTranslationsAllowed(newValue: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                updateState { it.copy(isAutoTranslationProgress = true) }
                val result = repository.updateMetaInfo(isAutoTranslation = newValue)

                val isSuccess = result.isSuccess
                if (isSuccess) {
                    updateState {
                        it.copy(
                            isAutoTranslationProgress = false,
                            isAutoTranslationChecked = newValue
                        )
                    }
                }

                result
                    .exceptionOrNull()
                    ?.let { error ->
                        postError(error)
                        updateState {
                            it.copy(
                                isAutoTranslationProgress = false,
                                isAutoTranslationChecked = !newValue
                            )
                        }
                    }
            }
        }
    }
}
