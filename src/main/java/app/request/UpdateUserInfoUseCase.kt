/*
 * Saves the user's email, gender and optional password as an AsyncRequest, then continues with the
 * channels repository's session.
 */
package app.request

import com.evnelor.core.repository.AccountSettingsRepository
import com.evnelor.core.repository.ChannelsRepository
import io.reactivex.Observable

class UpdateUserInfoUseCase(
    private val accountSettingsRepository: AccountSettingsRepository,
    private val channelsRepository: ChannelsRepository,
) : AsyncRequest() {

    data class Params(
        val email: String,
        val gender: String,
        val password: String?,
    )

    override fun createSource(argument: Any?): Observable<*> {
        return updateUserInfo(argument as Params?)
    }

    open fun updateUserInfo(params: Params?): Observable<*> {
        requireNotNull(params)
        val result = accountSettingsRepository.updateUserRegularInfo(
            params.email,
            params.gender,
            params.password,
        )

        // Each value from the update is replaced by the session stream, so subscribers get session
        // values, not the update result. If the update fails, the session is never requested.
        return result.flatMap {
            channelsRepository.session
        }
    }

}
