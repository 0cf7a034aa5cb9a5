/*
 * Asks the repository to start password recovery for an email, casting the AsyncRequest argument
 * to String.
 */
package app.request

import com.evnelor.core.repository.AccountSettingsRepository
import io.reactivex.Observable

class RecoverPasswordUseCase(
    private val repository: AccountSettingsRepository,
) : AsyncRequest() {

    override fun createSource(argument: Any?): Observable<*> {
        return recoverPassword(argument as String?)
    }

    open fun recoverPassword(email: String?): Observable<*> {
        // A null email throws before the repository is called.
        return repository.recoverPassword(requireNotNull(email))
    }

}
