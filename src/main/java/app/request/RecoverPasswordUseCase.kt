package app.request

import com.evnelor.core.repository.AccountSettingsRepository
import sm.n_2

class RecoverPasswordUseCase(
    private val repository: AccountSettingsRepository,
) : AsyncRequest() {

    override fun createSource(argument: Any?): n_2<*> {
        return recoverPassword(argument as String?)
    }

    /**
     * A null email throws IllegalArgumentException; its format is not checked here.
     */
    open fun recoverPassword(email: String?): n_2<*> {
        return repository.recoverPassword(requireNotNull(email))
    }

}
