/*
 * Runs sign-in, registration and Telegram-link requests for an IRegistrationProcessorView. Each
 * public method launches a coroutine on the main dispatcher, moves repository or Google token work
 * onto the IO dispatcher, and reports the outcome back to the view on the main thread. All
 * coroutines share one SupervisorJob, so one failed request does not cancel the others, and
 * onDestroy cancels all of them at once. Failed responses go through ErrorMessages, which builds a
 * user-facing message and a raw developer message, and showError passes both to the view.
 */
package auth2

import app.auth.GoogleAuthUtilWrapper
import app.base2.ErrorMessages
import app.mvp.BasePresenter
import com.evnelor.android.R
import com.evnelor.android.reg.mvp.view.IRegistrationProcessorView
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.dto.TelegramAuthRequest
import com.evnelor.core.repository.AuthRepository
import com.evnelor.core.repository.ChannelsRepository
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * Provides its own coroutineContext, so each launch call in this class runs under the presenter's
 * job rather than a global scope.
 */
class RegistrationPresenter(
    private val googleAuthUtilWrapper: GoogleAuthUtilWrapper,
    private val authRepository: AuthRepository,
    private val channelsRepository: ChannelsRepository
) : BasePresenter<IRegistrationProcessorView>(), CoroutineContextProvider {

    /**
     * A supervisor job lets a child coroutine fail without cancelling the job itself or sibling
     * requests that are still running.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override val mainContext: CoroutineContext
        get() = coroutineContext

    /**
     * Shares the same job as the main context, so cancelling in onDestroy also stops work that is
     * running on the IO dispatcher.
     */
    override val ioContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * Switches to the main context itself, so callers inside ioContext blocks, such as
     * loadSession, can report errors without switching back first.
     */
    private suspend fun showMessage(
        res: Int,
        field: String
    ) {
        withContext(mainContext) {
            view.showFieldError(res, field)
        }
    }

    private suspend fun showError(
        message: String,
        field: String,
        devMessage: String
    ) {
        withContext(mainContext) {
            view.showValidationErrors(message, field, devMessage)
        }
    }

    /**
     * A non-successful response is shown as a field error. On success, the session is fetched
     * again so it reflects the removed Telegram link, and then the keyboard is hidden.
     */
    fun removeTelegramAuth(userId: Int) {
        launch(mainContext) {
            runCatching {
                val response = authRepository.removeTelegramAuth(userId)
                if (!response.isSuccessful) {
                    val errorMessage =
                        "Remove Telegram auth server error: ${ErrorMessages.readErrorBody(response)}"
                    val message = ErrorMessages.getErrorMessageFromResponse(response, errorMessage)
                    showError(message, "accountSettingsPage_remove_telegram_auth_error", errorMessage)
                } else {
                    // reload session
                    withContext(ioContext) {
                        // blockingFirst blocks until the session stream emits its first value, so
                        // it runs on ioContext to keep the main thread free.
                        channelsRepository.session.blockingFirst()
                    }
                    view.hideKeyboard()
                }
            }.onFailure { t ->
                val rawMessage = "Remove Telegram auth unknown error: ${ErrorMessages.getErrorText(t)}"
                val message = ErrorMessages.getErrorMessage(t, rawMessage)
                showError(message, "accountSettingsPage_remove_telegram_auth_error", rawMessage)
            }
        }
    }

    /**
     * The loading flag is set to true only when the response is successful; a non-successful
     * response or an IOException sets it to false.
     */
    fun sendRecoverEmail(email: String) {
        launch(mainContext) {
            try {
                val response = withContext(ioContext) {
                    authRepository.sendRecoverEmail(email)
                }
                if (response.isSuccessful) {
                    view.setLoading(true)
                } else {
                    view.setLoading(false)
                }
            } catch (e: IOException) {
                view.setLoading(false)
            }
        }
    }

    fun loadSession() {
        launch(mainContext) {
            // The whole runCatching block runs on IO, so the success branch must switch back to
            // main before touching the view.
            withContext(ioContext) {
                runCatching {
                    channelsRepository.session.blockingFirst()
                }.onSuccess {
                    withContext(mainContext) { view.hideKeyboard() }
                }.onFailure { t ->
                    val rawMessage = "Add Telegram auth unknown error: ${ErrorMessages.getErrorText(t)}"
                    val message = ErrorMessages.getErrorMessage(t, rawMessage)
                    showError(message, "accountSettingsPage_add_telegram_auth_error", rawMessage)
                }
            }
        }
    }

    /**
     * A missing session email is replaced by an empty string before the token request. A token
     * that is obtained is handed to view.showPasswordError.
     */
    fun fetchGoogleToken(response: FetchOAuthDataResponse) {
        launch(mainContext) {
            try {
                val token = withContext(ioContext) {
                    googleAuthUtilWrapper.getToken(response.session.email ?: "")
                }
                view.showPasswordError(token)
            } catch (playEx: GooglePlayServicesAvailabilityException) {
                view.showErrorRes(playEx.connectionStatusCode)
            } catch (userAuthEx: UserRecoverableAuthException) {
                // The intent carried by the exception lets the view start the screen where the
                // user can resolve the auth problem.
                view.startIntent(userAuthEx.intent)
            } catch (e: Throwable) {
                view.showValidationErrors(e.message, "fetch_google_token", null)
            }
        }
    }

    /**
     * addAuth selects telegramAddAuth, which links Telegram to an existing account, or
     * telegramAuth, which logs in. Both paths share the same error field and messages.
     */
    fun telegramAuth(request: TelegramAuthRequest, addAuth: Boolean) {
        launch(mainContext) {
            runCatching {

                // The custom key is set before the request, so a crash report sent during it
                // records which endpoint was being called.
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKeys {
                    key("url", "auth/telegram/callback")
                }

                val response = if (addAuth) authRepository.telegramAddAuth(request)
                else authRepository.telegramAuth(request)

                if (response.isSuccessful) {
                    // A successful response can still have no body; in that case the view gets the
                    // empty_response string instead of a token.
                    val session = response.body()
                    if (session != null) {
                        view.showEmailError(session.apiToken)
                    } else {
                        showMessage(R.string.empty_response, "loginPage_login_error")
                    }
                } else {
                    val errorMessage = "Login user server error: ${ErrorMessages.readErrorBody(response)}"
                    val message = ErrorMessages.getErrorMessageFromResponse(response, errorMessage)
                    showError(message, "loginPage_login_error", errorMessage)
                }
            }.onFailure { t ->
                val rawMessage = "Login user unknown error: ${ErrorMessages.getErrorText(t)}"
                val message = ErrorMessages.getErrorMessage(t, rawMessage)
                showError(message, "loginPage_login_error", rawMessage)

            }
        }
    }

    /**
     * Sends the email, phone number, provider and uid from the OAuth session, and passes the
     * server's result to view.showUniquenessResult.
     */
    fun checkUniqueness(response: FetchOAuthDataResponse) {
        launch(mainContext) {
            try {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKeys {
                    key("url", "sessions/check_uniqueness")
                    // The whole response is logged with toString, so crash reports include the
                    // OAuth data that was being checked.
                    key("response", response.toString())
                }

                val checkResponse = withContext(ioContext) {
                    val session = response.session
                    authRepository.checkUniqueness(
                        session.email,
                        session.phone_number,
                        session.provider,
                        session.uid
                    )
                }

                if (checkResponse.isSuccessful) {
                    // A null body and a null result field are handled the same way, both ending in
                    // the empty_response message.
                    val uniquenessResult = checkResponse.body()?.result
                    if (uniquenessResult != null) {
                        view.showUniquenessResult(uniquenessResult)
                    } else {
                        showMessage(R.string.empty_response, "checkUniqueness")
                    }
                } else {
                    val errorMessage = "Find user server error: ${ErrorMessages.readErrorBody(checkResponse)}"
                    val message = ErrorMessages.getErrorMessageFromResponse(checkResponse, errorMessage)
                    showError(message, "checkUniqueness", errorMessage)
                }
            } catch (e: IOException) {
                val rawMessage = "Find user unknown error: ${ErrorMessages.getErrorText(e)}"
                val message = ErrorMessages.getErrorMessage(e, rawMessage)
                showError(message, "checkUniqueness", rawMessage)
            }
        }
    }

    /**
     * Sends the OAuth response to signIn; a returned session passes its apiToken to
     * view.showNameError.
     */
    fun signIn(response: FetchOAuthDataResponse) {
        launch(mainContext) {
            try {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKeys {
                    key("url", "sessions/signin")
                    key("response", response.toString())
                }

                val signInResponse = withContext(ioContext) {
                    authRepository.signIn(response)
                }

                if (signInResponse.isSuccessful) {
                    val session = signInResponse.body()
                    if (session != null) {
                        view.showNameError(session.apiToken)
                    } else {
                        showMessage(R.string.empty_response, "loginPage_login_error")
                    }
                } else {
                    val errorMessage = "Login user server error: ${ErrorMessages.readErrorBody(signInResponse)}"
                    val message = ErrorMessages.getErrorMessageFromResponse(signInResponse, errorMessage)
                    showError(message, "loginPage_login_error", errorMessage)
                }
            } catch (e: IOException) {
                val rawMessage = "Login user unknown error: ${ErrorMessages.getErrorText(e)}"
                val message = ErrorMessages.getErrorMessage(e, rawMessage)
                showError(message, "loginPage_login_error", rawMessage)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the shared job stops every coroutine still in flight. Any launch made after
        // this starts already cancelled.
        coroutineContext.cancel()
    }
}
