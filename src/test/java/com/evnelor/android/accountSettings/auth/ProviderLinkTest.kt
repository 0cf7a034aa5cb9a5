/*
 * Links and unlinks Telegram sign-in from account settings, checking the user's authentications on
 * StubServer and the state of the SocialLinkBtn. Linking opens DorreDexActivity, feeds its WebView
 * a redirect built by telegramWidgetResult, and hands the page's result back to account settings
 * by hand. Unlinking starts from an authentication seeded on the server before sign-in, and clicks
 * the unlink button.
 */
package com.evnelor.android.accountSettings.auth

import android.view.View
import com.evnelor.android.R
import com.evnelor.android.account.next
import com.evnelor.android.account.openAccountSettings
import com.evnelor.android.account.telegramWidgetResult
import com.evnelor.android.account.webViewClientRedirect
import com.evnelor.android.accountSettings.AccountSettingsActivity
import com.evnelor.android.idleUntil
import com.evnelor.android.reg.tg.DorreDexActivity
import com.evnelor.android.signIn
import com.evnelor.android.ui.common.SocialLinkBtn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.State
import stubserver.StubServer
import org.junit.After
import com.evnelor.android.closeScreens

/**
 * Linking and unlinking Telegram sign-in in account settings, opened from the settings hub:
 * the link button signs in on Telegram's login page and links that account on the server; the
 * unlink button removes it; the button shows which.
 */
@RunWith(RobolectricTestRunner::class)
class ProviderLinkTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val anna get() = StubServer.get().state().users[1]!!
    /**
     * Only this user's Telegram authentications, recomputed from the server state on each read.
     */
    private val telegram get() = anna.authentications.filter { it.provider == "telegram" }

    @Before
    fun signedIn() {
        // Sign-in is left to open() so a test can seed the server, as the unlink test does, before
        // the app signs in and loads the account.
        StubServer.start()
    }

    private fun open(): Pair<AccountSettingsActivity, SocialLinkBtn> {
        signIn()
        val account = openAccountSettings()
        var button: SocialLinkBtn? = null
        // The SocialLinkBtn carries the id R.id.button; the wait ends once the screen has it.
        idleUntil { button = account.findViewById(R.id.button); button != null }
        return account to button!!
    }

    @After
    fun close() = closeScreens()

    @Test
    fun linkingSignsInOnTelegramsPageAndLinksThatAccount() {
        val (account, button) = open()
        assertFalse(button.isLinked)

        button.linkButton.performClick()
        val page = next(account, DorreDexActivity::class.java)
        // True means the page's WebViewClient took over the redirect carrying the widget result
        // instead of loading it.
        assertTrue(page.webViewClientRedirect(telegramWidgetResult(42, "anna_tg")))
        // Robolectric does not pass results between activities, so the page's result code and
        // intent are handed to account settings here.
        shadowOf(account).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)

        idleUntil { telegram.isNotEmpty() }
        // The server keeps the uid as a string; 42 is the id given to telegramWidgetResult.
        assertEquals("42", telegram.single().uid)
        idleUntil { button.isLinked && button.unlinkButton.visibility == View.VISIBLE }
        // Once linked, the link button shows the Telegram username from the widget result.
        assertEquals("anna_tg", button.linkButton.text.toString())
    }

    @Test
    fun unlinkingRemovesTheLinkedAccount() {
        // Seeded before open() signs in, so the app sees an already linked account.
        anna.authentications.add(State.Auth().apply { id = 900; provider = "telegram"; uid = "42"; username = "anna_tg" })
        val (_, button) = open()
        idleUntil { button.isLinked }

        button.unlinkButton.performClick()

        idleUntil { telegram.isEmpty() }
        idleUntil { !button.isLinked }
    }
}
