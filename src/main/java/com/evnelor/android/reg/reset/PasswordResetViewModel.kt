/*
 * Sends a password reset request through the user repository and reports the outcome as loading
 * state, a one-off event or an error.
 */
package com.evnelor.android.reg.reset

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.reg.reset.PasswordResetState
import com.evnelor.core.repository.UserRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class PasswordResetViewModel(
    private val userRepository: UserRepository
) : BaseViewModel<PasswordResetState, PasswordResetEvent>() {

    override fun createInitialState(): PasswordResetState = PasswordResetState()

    /**
     * Loading is switched on before the call and off after it. Success sends the Success event,
     * and an exception is passed to postError. The returned Job lets the caller cancel or wait.
     */
    fun resetPassword(newPassword: String, token: String, email: String): Job = viewModelScope.launch(exceptionHandler) {
        supervisorScope {
            sendState { copy(isLoading = true) }

            val resetPasswordResult = userRepository.resetPassword(email = email, password = newPassword, token = token)
            if (resetPasswordResult.isSuccess) {
                sendEvent(PasswordResetEvent.Success)
            }

            // A failure does not skip the final state update, so loading still ends.
            resetPasswordResult.exceptionOrNull()?.let {
                postError(it)
            }

            sendState { copy(isLoading = false) }
        }
    }
}
