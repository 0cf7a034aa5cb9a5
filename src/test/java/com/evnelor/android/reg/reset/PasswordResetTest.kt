package com.evnelor.android.reg.reset

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.resources2.RetrofitFactory
import com.evnelor.android.R
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import com.evnelor.android.account.recordNavigation
import com.evnelor.core.dto.EmailRequest
import com.evnelor.core.service.AuthApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.AccountRoutes

/**
 * Setting a new password from the mailed link (O7), through the intent the navigator builds: the
 * server takes the new password for the link's token, and the app goes on to its start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class PasswordResetTest {

    private lateinit var navigation: List<String>

    @Before
    fun start() {
        StubServer.start()
        navigation = recordNavigation()
    }

    private fun mailedToken(email: String): String {
        runBlocking { RetrofitFactory.buildService(AuthApi::class.java).sendRecoverEmail(EmailRequest(email)) }
        return AccountRoutes.data(StubServer.get().state()).recoveryTokens[email]!!
    }

    private fun submit(token: String, password: String) {
        val intent = PasswordResetActivity.createIntent(ApplicationProvider.getApplicationContext(), token,
            "anna@example.org")
        val activity = Robolectric.buildActivity(PasswordResetActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<android.view.View>(R.id.actionButton).performClick()
    }

    @Test
    fun theMailedLinkSetsTheNewPassword() {
        submit(mailedToken("anna@example.org"), "new-loops")

        idleUntil { StubServer.get().state().users[1]!!.password == "new-loops" }
        idleUntil { navigation.contains("openSupport") }
    }

    @Test
    fun aLinkTheServerDidNotIssueChangesNothing() {
        submit("not-a-token", "new-loops")

        // The server refuses the token; the screen shows the error and stays.
        idleUntil { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        assertEquals("loops-and-cats", StubServer.get().state().users[1]!!.password)
        assertTrue(navigation.isEmpty())
    }
}
