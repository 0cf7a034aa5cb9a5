/*
 * Hands each chat token response it receives to the repository's updateToken method.
 */
package app.chat

import com.evnelor.messenger.mvp.model.ChatTokenResponse

class TokenUpdateFunction(
    private val presenter: ChatRepository
) : (ChatTokenResponse) -> Unit {
    override fun invoke(it: ChatTokenResponse) {
        presenter.updateToken(it)
    }

}
