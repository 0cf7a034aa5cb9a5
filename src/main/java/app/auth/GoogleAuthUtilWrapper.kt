package app.auth

/**
 * Fetches the Google access token of the account with this email (RegistrationPresenter's Google
 * sign-in step).
 */
interface GoogleAuthUtilWrapper {
    fun getToken(email: String): String
}
