/*
 * Keeps the outcome of each external sign-in step (OAuth data response, Facebook token, Telegram
 * request) in a ViewModel so it outlives configuration changes. Fields are public to read but
 * change only through the setters, and only the OAuth response has a dedicated clear.
 */
package app.auth3

import androidx.lifecycle.ViewModel
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.dto.TelegramAuthRequest
import com.facebook.AccessToken

class AuthViewModel : ViewModel() {
    var oauthResponse: FetchOAuthDataResponse? = null
        private set

    var facebookToken: AccessToken? = null
        private set

    var telegramRequest: TelegramAuthRequest? = null
        private set

    fun clearOauthResponse() {
        oauthResponse = null
    }

    fun setFetchDataResponse(resp: FetchOAuthDataResponse) {
        this.oauthResponse = resp
    }

    fun setFacebookToken(token: AccessToken?) {
        this.facebookToken = token
    }

    fun setTelegramRequest(request: TelegramAuthRequest?) {
        this.telegramRequest = request
    }
}
