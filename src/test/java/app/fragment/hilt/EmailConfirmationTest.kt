package app.fragment.hilt

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import com.evnelor.android.account.recordNavigation
import com.evnelor.android.account.signInWithToken
import com.evnelor.android.settings.SettingsActivity
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.UrlProvider
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.areas.AccountRoutes

/**
 * Confirming the email (O8) of a user who has not yet (the seed's Chen): the resend dialog account settings opens has the server mail a
 * confirmation link; the dialog the main screen shows for that link (MainActivity.verifyEmail)
 * confirms the email on the server. A link the server did not issue confirms nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class EmailConfirmationTest {

    private lateinit var host: FragmentActivity
    private val confirmed get() = StubServer.get().state().users[3]!!.extra.get("email_confirmed")?.asBoolean == true

    @Before
    fun signIn() {
        StubServer.start()
        recordNavigation()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        CoubService.getInstance(app)
        signInWithToken(app, "chen-token-0003")
        host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    }

    private fun toastTexts(): List<String> = ShadowToast.getLatestToast()?.view?.texts().orEmpty()

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun openLink(token: String) {
        VerifyEmailDialog.newInstance(UrlProvider.COUB_COM + "account/verify_email/" + token)
            .show(host.supportFragmentManager, "verify_email")
    }

    @Test
    fun theResentLinkConfirmsTheEmail() {
        ResendEmailDialog.newInstance().show(host.supportFragmentManager, null)
        val tokens = AccountRoutes.data(StubServer.get().state()).confirmationTokens
        idleUntil { tokens.isNotEmpty() }
        idleUntil { toastTexts().contains("Confirmation email sent") }

        openLink(tokens.keys.single())

        idleUntil { confirmed }
        idleUntil { toastTexts().contains("Email confirmed") }
    }

    @Test
    fun aLinkTheServerDidNotIssueConfirmsNothing() {
        openLink("not-a-token")

        idleUntil { host.supportFragmentManager.findFragmentByTag("verify_email") == null }
        assertFalse(confirmed)
        assertFalse(toastTexts().contains("Email confirmed"))
    }
}
