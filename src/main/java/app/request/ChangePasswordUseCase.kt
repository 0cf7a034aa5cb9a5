/*
 * Runs a password change as an AsyncRequest: createSource casts the untyped argument to Params,
 * and updatePassword returns the repository's Observable unchanged.
 */
package app.request

import com.evnelor.core.repository.AccountSettingsRepository
import io.reactivex.Observable

class ChangePasswordUseCase(
    private val repository: AccountSettingsRepository,
) : AsyncRequest() {

    data class Params(
        val currentPassword: String,
        val newPassword: String,
    )

    override fun createSource(argument: Any?): Observable<*> {
        return updatePassword(argument as Params?)
    }

    open fun updatePassword(params: Params?): Observable<*> {
        // A null argument passes the nullable cast but fails here with IllegalArgumentException.
        requireNotNull(params)
        return repository.updateUserPrivateInfo(
            params.currentPassword,
            params.newPassword,
        )
    }

}
