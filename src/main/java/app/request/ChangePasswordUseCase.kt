package app.request

import com.evnelor.core.repository.AccountSettingsRepository
import sm.n_2

class ChangePasswordUseCase(
    private val repository: AccountSettingsRepository,
) : AsyncRequest() {

    data class Params(
        val currentPassword: String,
        val newPassword: String,
    )

    override fun createSource(argument: Any?): n_2<*> {
        /**
         * The argument must be Params or null; any other type throws ClassCastException.
         */
        return updatePassword(argument as Params?)
    }

    /**
     * A null params throws IllegalArgumentException before the repository is called.
     */
    open fun updatePassword(params: Params?): n_2<*> {
        requireNotNull(params)
        return repository.updateUserPrivateInfo(
            currentPassword = params.currentPassword,
            newPassword = params.newPassword,
        )
    }

}
