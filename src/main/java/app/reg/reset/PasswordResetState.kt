/*
 * Screen state for password reset; loading is false unless set.
 */
package app.reg.reset

import app.fragment.flow.UiState

data class PasswordResetState(
    val isLoading: Boolean = false
): UiState
