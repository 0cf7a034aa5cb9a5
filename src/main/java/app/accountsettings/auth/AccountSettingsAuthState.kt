package app.accountsettings.auth

import app.fragment.flow.UiState

/**
 * The default is an empty list, so a new state lists no providers.
 */
data class AccountSettingsAuthState(
    val providers: List<Any> = listOf()
) : UiState
