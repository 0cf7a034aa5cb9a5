/*
 * Immutable UI state for the account settings login screen, holding a list of login providers that
 * is empty by default.
 */
package app.accountsettings.auth

import app.fragment.flow.UiState
import com.evnelor.core.model.LoginProviderVO

data class AccountSettingsAuthState(
    val providers: List<LoginProviderVO> = listOf()
) : UiState {
    /**
     * Returns a new state through copy and leaves this instance unchanged.
     */
    fun withProviders(providers: List<LoginProviderVO>) = copy(providers = providers)
}
