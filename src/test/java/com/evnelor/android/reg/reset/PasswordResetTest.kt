/*
 * Runs the password reset screen against StubServer. mailedToken calls AuthApi's recover endpoint
 * through RetrofitFactory and reads the token the server recorded for that email. submit builds
 * PasswordResetActivity from the intent NavigationDelegate creates for a token and email, types a
 * password and presses the action button. The tests then check server user 1's stored password and
 * what the activity started.
 */
package com.evnelor.android.reg.reset

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import app.resources2.RetrofitFactory
import com.evnelor.android.R
import com.evnelor.android.account.started
import com.evnelor.android.account.texts
import com.evnelor.android.idleUntil
import com.evnelor.android.ui.MainActivity
import com.evnelor.core.dto.EmailRequest
import com.evnelor.core.service.AuthApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.areas.AccountRoutes

/**
 * Setting a new password from the mailed link, through the intent the navigator builds for it
 * (createPasswordResetIntent): the server takes the new password for the link's token, and the app
 * goes on to its main screen.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {

    /**
     * Starts the server once for the class; reset starts it again before each test.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Before
    fun reset() {
        // No sign-in: the reset screen is opened straight from its intent.
        StubServer.start()
    }

    private fun mailedToken(email: String): String {
        // runBlocking holds the test until the request has returned, so the token is recorded
        // before it is read.
        runBlocking { RetrofitFactory.buildService(AuthApi::class.java).sendRecoverEmail(EmailRequest(email)) }
        // The non-null assertion fails the test if the server recorded no token for this email.
        return AccountRoutes.data(StubServer.get().state()).recoveryTokens[email]!!
    }

    private fun submit(token: String, password: String): PasswordResetActivity {
        // The email is fixed to server user 1's, whose password the tests check.
        val intent = NavigationDelegate.requireInstance().createPasswordResetIntent(
            ApplicationProvider.getApplicationContext(), token, "anna@example.org")
        val activity = Robolectric.buildActivity(PasswordResetActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<android.view.View>(R.id.actionButton).performClick()
        return activity
    }

    @Test
    fun theMailedLinkSetsTheNewPassword() {
        val activity = submit(mailedToken("anna@example.org"), "new-loops")

        // The server takes the new password for the token, and the activity then starts
        // MainActivity.
        idleUntil { StubServer.get().state().users[1]!!.password == "new-loops" }
        started(activity, MainActivity::class.java)
    }

    @Test
    fun aLinkTheServerDidNotIssueChangesNothing() {
        val activity = submit("not-a-token", "new-loops")

        // The server refuses the token; the screen shows its message and stays.
        idleUntil { ShadowToast.getLatestToast()?.view?.texts().orEmpty().contains("The link is not valid") }
        // User 1's password is unchanged after the refused token.
        assertEquals("loops-and-cats", StubServer.get().state().users[1]!!.password)
        // Nothing was started, so the screen stays.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
