/*
 * Walks the onboarding that opens when the action gate refuses a signed-out user on MainActivity,
 * checked against StubServer's state. openOnboarding starts MainActivity, asserts the gate refuses
 * LIKE and takes the OnBoardActivity that was then started. Each step is the fragment in
 * R.id.container: awaitStep idles until a fragment of the wanted type has a view, tap clicks
 * inside the current step, and emailLogin chains the login choice into the email form. Social
 * sign-ins are finished by handing results back through the activity's shadow. assertSignedInAs
 * checks that the flow finished, SessionManager holds the server user's token and MainActivity was
 * started again.
 */
package com.evnelor.android.reg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.auth.ui.LoginFragment
import app.util.UserActionGate
import auth.EmailPasswordFragment
import auth.login.EmailLoginFragment
import com.evnelor.android.R
import com.evnelor.android.account.telegramWidgetResult
import com.evnelor.android.account.webView
import com.evnelor.android.account.webViewClientRedirect
import com.evnelor.android.account.startMain
import com.evnelor.android.account.texts
import com.evnelor.android.account.next
import com.evnelor.android.account.started
import com.evnelor.android.idleUntil
import com.evnelor.android.reg.tg.DorreDexActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.core.model.UserAction
import com.evnelor.core.service.SessionManager
import com.facebook.FacebookActivity
import com.facebook.internal.CallbackManagerImpl
import com.vk.api.sdk.VK
import evlaren.EvlaRenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.State
import stubserver.StubServer
import stubserver.areas.AccountRoutes
import org.junit.After
import com.evnelor.android.closeScreens
import com.evnelor.android.shown

/**
 * Sign-in and sign-up from the onboarding a guest's gated action opens on the main screen:
 * email and password, a new email signs up, Twitter and VK through their stand-ins,
 * Telegram through its login page, and the forgotten-password mail. Each ends signed in
 * as the server's user and back on the main screen. Facebook's button starts Facebook's login
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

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

    /**
     * A getter, so each read returns StubServer's state at that moment.
     */
    private val server: State get() = StubServer.get().state()

    @Before
    fun reset() {
        // No signIn here, because onboarding is only reached while the gate refuses the action.
        StubServer.start()
    }

    private fun openOnboarding(): OnBoardActivity {
        val main = startMain()
        // Cleared so next() below returns the activity started by the refused check and not an
        // earlier one.
        shadowOf(main).clearNextStartedActivities()
        // The refused check is what leads to OnBoardActivity here; next then takes that started
        // activity.
        assertFalse(UserActionGate.canPerformAction(main, UserAction.LIKE))
        return next(main, OnBoardActivity::class.java)
    }

    /**
     * Null until a fragment has been added to the container.
     */
    private val OnBoardActivity.step: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)

    private inline fun <reified T : Fragment> OnBoardActivity.awaitStep(): T {
        // Waits for both the type and the view, since a fragment can be in the container before
        // its view is created.
        idleUntil { (step as? T)?.view != null }
        // The cast cannot fail once the wait above has ended.
        return step as T
    }

    /**
     * Throws if there is no current step or it has no view yet.
     */
    private fun OnBoardActivity.tap(id: Int) = step!!.requireView().findViewById<View>(id).performClick()

    private fun OnBoardActivity.emailLogin(email: String, password: String) {
        // Begins at the login choice, whose authEmail button replaces it with the email form.
        awaitStep<LoginFragment>()
        tap(R.id.authEmail)
        val form = awaitStep<EmailLoginFragment>().requireView()
        form.findViewById<EditText>(R.id.emailEditText).setText(email)
        form.findViewById<EditText>(R.id.passwordEditText).setText(password)
        form.findViewById<View>(R.id.actionButton).performClick()
    }

    /** Signed in as this server user, the flow over and the main screen opened again. */
    private fun OnBoardActivity.assertSignedInAs(user: State.User) {
        // The flow is over once the activity is finishing; the session is checked only after that.
        idleUntil { isFinishing }
        assertTrue(SessionManager.isUserLoggedIn)
        assertEquals(user.token, SessionManager.apiToken)
        // started asserts that this activity started MainActivity.
        started(this, MainActivity::class.java)
    }

    @After
    fun close() = closeScreens()

    @Test
    fun onboardingStartsAtTheLoginChoiceAndStepsBack() {
        val onboarding = openOnboarding()
        val login = onboarding.awaitStep<LoginFragment>()
        // All five sign-in buttons must be visible on the login choice.
        for (id in listOf(R.id.authEmail, R.id.authTg, R.id.twitterLoginButton, R.id.authVk, R.id.facebookLoginButton)) {
            assertEquals(View.VISIBLE, login.requireView().findViewById<View>(id).visibility)
        }

        onboarding.tap(R.id.authEmail)
        onboarding.awaitStep<EmailLoginFragment>()
        // Back from the email form returns to the choice, and back from the choice finishes the
        // activity.
        onboarding.onBackPressed()
        onboarding.awaitStep<LoginFragment>()
        onboarding.onBackPressed()
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun turningTheScreenKeepsTheStep() {
        val main = startMain()
        shadowOf(main).clearNextStartedActivities()
        assertFalse(UserActionGate.canPerformAction(main, UserAction.LIKE))
        // The ActivityController is kept, instead of only the activity, so the screen can be
        // recreated below.
        val screen = Robolectric.buildActivity(OnBoardActivity::class.java, started(main, OnBoardActivity::class.java))
        shown(screen).awaitStep<LoginFragment>()
        screen.get().tap(R.id.authEmail)
        screen.get().awaitStep<EmailLoginFragment>()

        // recreate() takes the activity through a configuration change; the email step and its
        // back stack must come back from saved state.
        val turned = screen.recreate().get()
        turned.awaitStep<EmailLoginFragment>()
        turned.onBackPressed()
        turned.awaitStep<LoginFragment>()
    }

    @Test
    fun emailAndPasswordSignIn() {
        val onboarding = openOnboarding()
        // The credentials of server user 1, checked below against that user's token.
        onboarding.emailLogin("anna@example.org", "loops-and-cats")

        onboarding.assertSignedInAs(server.users[1]!!)
    }

    @Test
    fun aWrongPasswordOrAnEmptyFieldSignsNothingIn() {
        val onboarding = openOnboarding()
        onboarding.emailLogin("anna@example.org", "")
        val toast = ShadowToast.getLatestToast()
        // Accepts the message either in a custom toast view or as the toast's plain text.
        assertTrue(toast.view?.texts().orEmpty().contains("Please enter your email") ||
            ShadowToast.getTextOfLatestToast() == "Please enter your email")

        val form = onboarding.awaitStep<EmailLoginFragment>().requireView()
        form.findViewById<EditText>(R.id.passwordEditText).setText("not-my-password")
        form.findViewById<View>(R.id.actionButton).performClick()
        // The server refuses it with its message; the form stays for another try
        idleUntil { ShadowToast.getLatestToast()?.view?.texts().orEmpty().contains("Wrong email or password") }
        // Waits until the step has no child fragments left before checking that nothing was signed
        // in and the form is still the step.
        idleUntil { onboarding.step!!.childFragmentManager.fragments.isEmpty() }
        assertFalse(SessionManager.isUserLoggedIn)
        assertFalse(onboarding.isFinishing)
        assertTrue(onboarding.step is EmailLoginFragment)
    }

    @Test
    fun aNewEmailSignsUp() {
        val onboarding = openOnboarding()
        onboarding.emailLogin("dana@example.org", "dana-loops")

        // A new email creates a server user, whose stored password must be the one typed.
        idleUntil { server.userByEmail("dana@example.org") != null }
        val dana = server.userByEmail("dana@example.org")
        assertEquals("dana-loops", dana.password)
        onboarding.assertSignedInAs(dana)
    }

    @Test
    fun twitterSignsUpWithTheStandInsAccountAndThenSignsIn() {
        var onboarding = openOnboarding()
        onboarding.awaitStep<LoginFragment>()
        onboarding.tap(R.id.twitterLoginButton)
        // The button alone leads to the server user with this twitter uid; no other screen is
        // answered.
        idleUntil { server.userByAuth("twitter", "twitter-standin") != null }
        val user = server.userByAuth("twitter", "twitter-standin")
        onboarding.assertSignedInAs(user)

        // Signed out, the same account signs in again
        SessionManager.logoutUser()
        // Waits for the logout to take effect before the gate is tried again.
        idleUntil { !SessionManager.isUserLoggedIn }
        onboarding = openOnboarding()
        onboarding.awaitStep<LoginFragment>()
        onboarding.tap(R.id.twitterLoginButton)
        onboarding.assertSignedInAs(user)
        // The second sign-in reuses the account, so exactly one server user has a twitter
        // authentication.
        assertEquals(1, server.users.values.count { u -> u.authentications.any { it.provider == "twitter" } })
    }

    @Test
    fun vkSignsUpWithTheAccountVksScreenHandsBack() {
        val onboarding = openOnboarding()
        onboarding.awaitStep<LoginFragment>()
        onboarding.tap(R.id.authVk)
        // The VK button starts VK's screen for a result with VK.VK_AUTH_REQUEST as the request
        // code.
        val request = shadowOf(onboarding).nextStartedActivityForResult
        assertEquals(VK.VK_AUTH_REQUEST, request.requestCode)

        // Hands back the user id and access token as VK's screen's result; receiveResult delivers
        // it to the onboarding activity.
        shadowOf(onboarding).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra(VK.EXTRA_USER_ID, 777L).putExtra(VK.EXTRA_ACCESS_TOKEN, "vk-token-777"))

        // The server keys the new user's vkontakte authentication on the returned user id.
        idleUntil { server.userByAuth("vkontakte", "777") != null }
        onboarding.assertSignedInAs(server.userByAuth("vkontakte", "777"))
    }

    @Test
    fun facebookStartsFacebooksLoginScreen() {
        val onboarding = openOnboarding()
        onboarding.awaitStep<LoginFragment>()
        onboarding.tap(R.id.facebookLoginButton)
        val request = shadowOf(onboarding).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, request.intent.component!!.className)
        // The request code is the Facebook SDK's login offset; the test goes no further than that
        // screen's start.
        assertEquals(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), request.requestCode)
    }

    /** The Telegram button, its login page handing back the widget's result for the account id. */
    private fun telegramSignIn(id: Long, username: String): OnBoardActivity {
        val onboarding = openOnboarding()
        onboarding.awaitStep<LoginFragment>()
        onboarding.tap(R.id.authTg)
        // DorreDexActivity is the login page the Telegram button starts.
        val page = next(onboarding, DorreDexActivity::class.java)
        // The redirect must be intercepted by the page's WebViewClient, and the page must then
        // finish with a result.
        assertTrue(page.webViewClientRedirect(telegramWidgetResult(id, username)))
        assertTrue(page.isFinishing)
        // Passes the page's result code and intent back to the onboarding activity as its activity
        // result.
        shadowOf(onboarding).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        return onboarding
    }

    @Test
    fun telegramSignsInTheUserLinkedToTheTelegramAccount() {
        val anna = server.users[1]!!
        // Links telegram uid 42 to server user 1 before signing in with that account.
        anna.authentications.add(State.Auth().apply { id = 900; provider = "telegram"; uid = "42"; username = "anna_tg" })
        telegramSignIn(42, "anna_tg").assertSignedInAs(anna)
    }

    @Test
    fun anUnlinkedTelegramAccountIsRefusedWithTheServersSentence() {
        // No server user has this telegram uid, so the server answers with the message awaited
        // below.
        telegramSignIn(43, "nobody_tg")
        idleUntil { ShadowToast.getLatestToast()?.view?.texts().orEmpty().contains("No user for this telegram account") }
        assertFalse(SessionManager.isUserLoggedIn)
    }

    @Test
    fun theTelegramPageKeepsPagesWithoutAResult() {
        val onboarding = openOnboarding()
        onboarding.awaitStep<LoginFragment>()
        onboarding.tap(R.id.authTg)
        val page = next(onboarding, DorreDexActivity::class.java)
        // The page first loads Telegram's OAuth address.
        assertTrue(shadowOf(page.webView()).lastLoadedUrl.startsWith("https://oauth.telegram.org/auth?bot_id="))

        // Any other page is left to the WebView: not intercepted, and the page stays open.
        assertFalse(page.webViewClientRedirect("https://oauth.telegram.org/auth/push?phone=123"))
        assertFalse(page.isFinishing)
    }

    @Test
    fun forgotPasswordMailsARecoveryLink() {
        val onboarding = openOnboarding()
        // An empty password is only used to reach the email form, whose forgot button opens the
        // recovery step.
        onboarding.emailLogin("anna@example.org", "")
        onboarding.tap(R.id.forgotButton)
        val form = onboarding.awaitStep<EmailPasswordFragment>().requireView()
        // The recovery form starts with the email from the login form.
        assertEquals("anna@example.org", form.findViewById<EditText>(R.id.emailEditText).text.toString())
        form.findViewById<View>(R.id.actionButton).performClick()

        // The server records a recovery token for the email when the mail request arrives.
        idleUntil { AccountRoutes.data(server).recoveryTokens.containsKey("anna@example.org") }
        onboarding.awaitStep<EvlaRenFragment>()
    }
}
