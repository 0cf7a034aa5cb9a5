package app.request

import com.evnelor.core.repository.AccountSettingsRepository
import com.evnelor.core.repository.ChannelsRepository
import sm.n_2

class UpdateUserInfoUseCase(
    private val accountSettingsRepository: AccountSettingsRepository,
    private val channelsRepository: ChannelsRepository,
) : AsyncRequest() {

    data class Params(
        val email: String,
        val gender: String,
        val password: String?,
    )

    override fun createSource(argument: Any?): n_2<*> {
        return updateUserInfo(argument as Params?)
    }

    /**
     * password may be null and is passed through unchanged.
     */
    open fun updateUserInfo(params: Params?): n_2<*> {
        requireNotNull(params)
        val result = accountSettingsRepository.updateUserRegularInfo(
            email = params.email,
            gender = params.gender,
            password = params.password,
        )

        // Callers receive channelsRepository.session, not the update response, and only after the
        // update succeeds.
        return result.flatMap {
            channelsRepository.session
        }
    }

}
