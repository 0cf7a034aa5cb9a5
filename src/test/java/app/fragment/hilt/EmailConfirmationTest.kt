package app.fragment.hilt

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.account.openAccountSettings
import com.evnelor.android.account.texts
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.ui.MainActivity
import com.evnelor.core.service.UrlProvider
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.areas.AccountRoutes

/**
 * Confirming the email (O8) of a user who has not yet (the seed's Chen): the resend link account
 * settings shows has the server mail a confirmation link; the main screen, opened with that link,
 * shows the dialog that confirms the email on the server. A link the server did not issue
 * confirms nothing on the server (the dialog reports any answer as confirmed).
 */
@RunWith(RobolectricTestRunner::class)
class EmailConfirmationTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val confirmed get() = StubServer.get().state().users[3]!!.extra.get("email_confirmed")?.asBoolean == true

    @Before
    fun signInAsChen() {
        StubServer.start()
        StubServer.get().state().sessionUser = 3
        signIn()
    }

    private fun toastTexts(): List<String> = ShadowToast.getLatestToast()?.view?.texts().orEmpty()

    /** The main screen as the navigator opens it for a link (openVideoUri). */
    private fun openLink(link: String): MainActivity {
        var intent: Intent? = null
        NavigationDelegate.requireInstance().openVideoUri(object : ContextWrapper(ApplicationProvider.getApplicationContext<Context>()) {
            override fun startActivity(i: Intent) { intent = i }
            override fun startActivity(i: Intent, options: Bundle?) { intent = i }
        }, Uri.parse(link))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun theResentLinkConfirmsTheEmail() {
        val account = openAccountSettings()
        val resend = account.findViewById<TextView>(R.id.resendEmailLabel)
        idleUntil { resend.visibility == View.VISIBLE }
        val text = resend.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(resend)

        val tokens = AccountRoutes.data(StubServer.get().state()).confirmationTokens
        idleUntil { tokens.isNotEmpty() }
        idleUntil { toastTexts().contains("Confirmation email sent") }

        openLink(UrlProvider.COUB_COM + "account/verify_email/" + tokens.keys.single())

        idleUntil { confirmed }
        idleUntil { toastTexts().contains("Email confirmed") }
    }

    @Test
    fun aLinkTheServerDidNotIssueConfirmsNothing() {
        val main = openLink(UrlProvider.COUB_COM + "account/verify_email/not-a-token")

        idleUntil { main.supportFragmentManager.findFragmentByTag("verify_email") == null }
        assertFalse(confirmed)
    }
}
