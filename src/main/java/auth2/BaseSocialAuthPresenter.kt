/*
 * Runs social sign-in for an auth view through Facebook, Twitter, VK, Google and Telegram, turning
 * each result into view.onRegistered plus a success or error call. The loginWith methods start
 * each flow. Results return through the SDK callbacks this class implements, or through the
 * activity-result, onGoogleResult and onTelegramResult entry points, which the host must call.
 * Facebook profile lookups run as coroutines on a shared SupervisorJob, and onDestroy cancels that
 * job. User cancellations are never shown as errors.
 */
package auth2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import app.auth.FacebookLoginHelper
import app.auth.TwitterAuthManager
import app.auth.VkAuthHelper
import app.auth.errors.isWebContextCanceled
import app.mvp.BasePresenter
import app.resources2.AuthProvider
import com.evnelor.android.reg.mvp.view.IAuthView
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.dto.TelegramAuthRequest
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInApi
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.gson.Gson
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.exceptions.VKAuthException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

abstract class BaseSocialAuthPresenter<V : IAuthView>(private val twitterSdkWrapper: TwitterAuthManager,
                                       private val vkWrapper: VkAuthHelper,
                                       val googleSignInApi: GoogleSignInApi,
                                       val googleApiClient: GoogleApiClient,
                                       val facebookSdkWrapper: FacebookLoginHelper
) : BasePresenter<V>(),
        CoroutineContextProvider,
        VKAuthCallback,
        FacebookCallback<LoginResult> {

    /**
     * One supervisor job parents every coroutine here, so one failing child does not cancel its
     * siblings, and cancelling it stops them all.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override val mainContext: CoroutineContext
        get() = coroutineContext

    override val ioContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * Compose-observable flag; setLoading is the only writer in this class.
     */
    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    fun setLoading() {
        loadingState.value = true
    }

    fun loginWithFacebook(activity: Activity) {
        // Registers this presenter so the Facebook result reaches onSuccess, onError or onCancel
        // once onFacebookActivityResult forwards the activity result.
        facebookSdkWrapper.registerCallback(this)
        val permissions = listOf("email", "public_profile")
        facebookSdkWrapper.logIn(activity, permissions)
    }

    fun loginWithTwitter(activity: Activity) {
        twitterSdkWrapper.signIn(activity, { result ->
            view.onRegistered(result.provider,
                    result.uid,
                    result.token,
                    result.secret,
                    result.email,
                    result.phoneNumber)
            view.onAuthSuccess()
        }, {
            // A cancelled web sign-in counts as the user backing out, so no error is shown.
            if (!it.isWebContextCanceled()) {
                view.showAuthError(null)
            }
        })
    }

    fun loginWithVk(activity: Activity) {
        vkWrapper.logIn(activity, VKScope.NOTIFY, VKScope.EMAIL)
    }

    fun onGoogleResult(result: GoogleSignInResult?) {
        val account = result?.signInAccount
        // A null result does nothing, and a successful result without an account reports neither
        // success nor error.
        if (result != null && result.isSuccess && account != null) {
            view.onRegistered(AuthProvider.google, account.id, account.idToken, null, account.email, null)
            view.onAuthSuccess()
        } else if (result != null && !result.isSuccess) {
            view.showAuthError(result.status.statusMessage)
        }
    }

    override fun onCancel() {
        // Nothing to do when the Facebook login is cancelled
    }

    override fun onLogin(token: VKAccessToken) {
        view.onRegistered(AuthProvider.vkontakte, token.userId.value.toString(),
                token.accessToken, null, token.email, null)
        view.onAuthSuccess()
    }

    override fun onLoginFailed(authException: VKAuthException) {
        // A user cancellation stays silent; any other failure shows the exception message.
        if (!authException.isCanceled) {
            view.showAuthError(authException.message)
        }
    }

    override fun onSuccess(result: LoginResult) {
        // Runs on the main dispatcher; only the blocking Graph request below moves to IO.
        launch {
            val token = result.accessToken
            val request = facebookSdkWrapper.newMeRequest(token, null)
            val parameters = Bundle()
            parameters.putString("fields", "id,name,email")
            request.parameters = parameters
            try {
                val response = withContext(ioContext) {
                    request.executeAndWait()
                }
                val fbProfile = response.getJSONObject()
                processFacebookProfile(fbProfile, token)
            } catch (exc: FacebookException) {
                // Without a profile, the login still goes ahead, with a null email.
                processFacebookProfile(null, token)
            }
        }
    }

    private suspend fun processFacebookProfile(fbProfile: JSONObject?, token: AccessToken) {
        val email: String? = withContext(ioContext) {
            if (fbProfile != null && fbProfile.has("email")) {
                fbProfile.get("email") as String
            } else null
        }
        // Back on main, the view receives the token, then the registration with provider ids, then
        // the connection notice, in that order.
        withContext(mainContext) {
            view.onFacebookLogin(token)
            view.onRegistered(AuthProvider.facebook, token.userId, token.token, null, email, null)
            view.onFacebookConnected(token)
        }
    }

    override fun onError(error: FacebookException) {
        view.showAuthError(error.message)
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancel()
    }

    fun onFacebookActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookSdkWrapper.onActivityResult(requestCode, resultCode, data)
    }

    fun onTelegramResult(result: String) {
        runCatching {
            // Expects Base64 text of UTF-8 JSON for a TelegramAuthRequest; a decode or parse
            // exception lands in onFailure.
            Gson().fromJson(String(Base64.decode(result, Base64.DEFAULT), Charsets.UTF_8),
                    TelegramAuthRequest::class.java)
        }.onSuccess {
            view.sendTelegramAuth(it)
            // The Telegram registration carries no ids or tokens; those travel in the request sent
            // just above.
            view.onRegistered(AuthProvider.telegram, null, null, null, null, null)
        }.onFailure {
            view.showAuthError(it.message)
        }
    }

    fun handleActivityResult(requestCode: Int, responseCode: Int, intent: Intent?): Boolean {
        // Hands this presenter to the VK helper as its callback, so onLogin or onLoginFailed
        // follow; the Boolean comes straight from the helper.
        return vkWrapper.onActivityResult(requestCode, responseCode, intent, this)
    }

}
