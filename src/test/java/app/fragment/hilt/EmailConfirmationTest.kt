package app.fragment.hilt

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.account.openAccountSettings
import com.evnelor.android.account.texts
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.closeScreens
import com.evnelor.android.shown
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.ViewCoubActivity
import com.evnelor.core.service.UrlProvider
import com.evnelor.messenger.ui.openMain
import com.evnelor.core.service.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.areas.AccountRoutes

/**
 * Confirming the email of a user who has not yet (the seed's Chen): the resend link account
 * settings shows has the server mail a confirmation link; the app's link handler hands that link to
 * the main screen, which shows the dialog that confirms the email on the server. A link the server
 * did not issue is refused and confirms nothing. A signed-in user without age confirmation is asked
 * for it on the main screen, and her answer reaches the server.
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

    /** The main screen the app's link handler (ViewCoubActivity, as for the site's links) opens for a link. */
    private fun openLink(link: String): MainActivity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(ApplicationProvider.getApplicationContext(), ViewCoubActivity::class.java)
        val handler = shown(Robolectric.buildActivity(ViewCoubActivity::class.java, view))
        idleUntil { shadowOf(handler).peekNextStartedActivity() != null }
        val intent = shadowOf(handler).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return shown(Robolectric.buildActivity(MainActivity::class.java, intent))
    }

    @After
    fun close() = closeScreens()

    /** Runs the main screen's Compose frames (the age prompt) on the test's clock. */
    @get:Rule
    val compose = createEmptyComposeRule()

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
    fun aLinkTheServerDidNotIssueIsRefused() {
        val main = openLink(UrlProvider.COUB_COM + "account/verify_email/not-a-token")

        idleUntil { main.supportFragmentManager.findFragmentByTag("verify_email") == null }
        assertFalse(confirmed)
        // The error popup, not "Email confirmed".
        assertTrue(toastTexts().contains("Error"))
    }

    @Test
    fun aUserWithoutAgeConfirmationConfirmsItInThePrompt() {
        // Chen: no settings of his own yet (the seed), so no age confirmation.
        val chen = StubServer.get().state().users[3]!!
        StubServer.get().state().sessionUser = 3
        signIn()
        val main = openMain()
        idleUntil { main.presenter.isLoading }
        // The prompt slides up a second later.
        compose.mainClock.advanceTimeBy(2000)
        compose.onNodeWithText("I am 18 or older").assertIsDisplayed().performClick()
        idleUntil { chen.extra.getAsJsonObject("metainfo")?.get("age_confirmation")?.asBoolean == true }
        // The session keeps it too, so the next session update does not ask again.
        idleUntil { SessionManager.lastSession?.user?.metaInfo?.isAgeConfirmed == true }
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithContentDescription("Close sheet").assertDoesNotExist()
    }
}
