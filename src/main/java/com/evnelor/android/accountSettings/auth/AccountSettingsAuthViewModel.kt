/*
 * Keeps the auth settings state in step with the session. Each session emission passes the current
 * user's login providers to withProviders, or an empty list when there is no session or user.
 */
package com.evnelor.android.accountSettings.auth

import app.accountsettings.auth.AccountSettingsAuthPresenter
import app.accountsettings.auth.AccountSettingsAuthState
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import com.evnelor.core.model.LoginProviderVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.service.SessionManager

class AccountSettingsAuthViewModel(
    private val sessionManager: SessionManager,
    val channelsRepository: ChannelsRepository,
    val accountSettingsAuthPresenter: AccountSettingsAuthPresenter
) : BaseViewModel<AccountSettingsAuthState, UiEvent>() {

    init {
        // The subscription starts at construction, so the state follows session changes for as
        // long as the view model is alive. Its disposable is handed to addDisposableFrom.
        sessionManager.sessionObservable
            .map { it.value?.user?.loginProviders.orEmpty() }
            .subscribe { loginProviders: List<LoginProviderVO> ->
                updateState {
                    it.withProviders(loginProviders)
                }
            }
            .addDisposableFrom()
    }

    override fun createInitialState(): AccountSettingsAuthState = AccountSettingsAuthState()

    /**
     * This is read from the session manager on every access. The fragment uses it to check for an
     * email before unlinking.
     */
    val lastSession: SessionVO? get() = sessionManager.lastSession
}
