/*
 * Holds the settings screen state and rebuilds its row list each time the session stream emits.
 * Login status comes from SessionManager.isUserLoggedIn at the moment of each emission, while
 * channels come from the emitted session. The subscription is passed to addDisposable. Cache
 * clearing deletes the cache directories on the IO dispatcher and reports the outcome either as an
 * event or as an error.
 */
package com.evnelor.android.settings

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.lists.model2.ListItem
import app.lists.model2.SpacedItem
import app.settings.SettingsState
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class SettingsViewModel(
    private val sessionManager: SessionManager
) : BaseViewModel<SettingsState, SettingsEvent>() {

    private var isRunning = false

    init {
        // The mapped channels are null when the session has no value, and buildItemList then
        // leaves out the channel section.
        val channelsObservable = sessionManager.sessionObservable.map { session -> session.value?.channels }
        val subscription = channelsObservable.subscribe { channels ->
            sendState {
                copy(
                    items = buildItemList(
                        isLoggedIn = SessionManager.isUserLoggedIn,
                        channels = channels
                    )
                )
            }
        }
        addDisposable(subscription)
    }

    override fun createInitialState() = SettingsState()

    fun logout() {
        sessionManager.logoutUser()
    }

    fun showLogoutConfirmation() {
        sendEvent(SettingsEvent.ReportProblem)
    }

    /**
     * Rows appear in a fixed order. A logged-out user gets four rows: ReportProblem, Appearance,
     * ClearCache and Terms. A logged-in user with two channels gets twelve rows: Account,
     * Notifications, ReportProblem, Content, Appearance, ClearCache, spacer, channel 1, channel 2,
     * spacer, Terms and LogOut.
     */
    fun buildItemList(isLoggedIn: Boolean, channels: List<ChannelVO>?): List<ListItem> = buildList {
        if (isLoggedIn) {
            add(SettingsItem.SettingItem.AccountSettingsItem)
            add(SettingsItem.SettingItem.NotificationsSettingsItem)
        }

        add(SettingsItem.SettingItem.ReportProblemSettingsItem)

        if (isLoggedIn) {
            add(SettingsItem.SettingItem.ContentSettingsItem)
        }

        add(SettingsItem.SettingItem.AppearanceSettingsItem)
        add(SettingsItem.SettingItem.ClearCacheSettingsItem)

        // Because of the isNullOrEmpty check, channels is treated as non-null inside this block.
        if (isLoggedIn && !channels.isNullOrEmpty()) {
            add(SpacedItem(20))

            // Each channel becomes one ChannelItem, kept in the order of the list.
            channels.forEach { channel ->
                SettingsItem.ChannelItem(
                    channelId = channel.id,
                    channel = channel,
                    avatarVersions = channel.avatarVersions,
                    title = channel.title
                ).also(::add)
            }

            add(SpacedItem(20))
        }

        add(SettingsItem.SettingItem.TermsSettingsItem)

        if (isLoggedIn) {
            add(SettingsItem.SettingItem.LogOutSettingsItem)
        }
    }

    fun clearCache(context: Context) {
        // A call made while a clear is in progress returns without doing anything.
        if (isRunning) {
            return
        }

        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                isRunning = true

                // runCatching turns deletion failures into a result, so the steps below still run
                // and the flag is cleared.
                val result = runCatching {
                    withContext(Dispatchers.IO) {
                        // Clear the code cache directory
                        context.codeCacheDir?.let {
                            it.deleteRecursively()
                        }

                        // Clear app's cache directory
                        context.cacheDir.deleteRecursively()

                        // Clear external cache directories
                        context.externalCacheDirs?.forEach {
                            it.deleteRecursively()
                        }
                    }
                }

                // Exactly one outcome is reported: a failure goes to postError, and a success
                // sends CacheCleared.
                result.exceptionOrNull()
                    ?.also(::postError)

                if (result.isSuccess) {
                    sendEvent(SettingsEvent.CacheCleared)
                }
                // The flag is reset only after reporting, so a later call can start a new clear.
                isRunning = false
            }
        }
    }

    companion object
}
