package app.auth

import android.accounts.Account
import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil

/**
 * Asks Google Play services for the account's profile and email token. Blocking: call it off the
 * main thread.
 */
class GoogleAuthUtilWrapperImpl(private val context: Context) : GoogleAuthUtilWrapper {

    override fun getToken(email: String): String =
        GoogleAuthUtil.getToken(context, Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE), SCOPE)

    private companion object {
        const val SCOPE = "oauth2:profile email"
    }
}
