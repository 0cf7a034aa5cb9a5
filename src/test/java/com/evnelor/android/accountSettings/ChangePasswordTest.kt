/*
 * Drives the password-change sheet that account settings opens, against StubServer, and checks the
 * server's stored password, its recovery tokens and the sheet's texts. openSheet clicks the
 * screen's button and waits for the ChangePasswordContainerFragment's own view. type then fills
 * the sheet's current and new password fields, and the tests click the sheet's button or its
 * forgot button. The last test builds the account screen's controller itself, so that it can
 * recreate the screen and count the sheets.
 */
package com.evnelor.android.accountSettings

import android.view.View
import android.widget.EditText
import app.accountsettings.ChangePasswordContainerFragment
import com.evnelor.android.R
import com.evnelor.android.account.list
import com.evnelor.android.account.openAccountSettings
import com.evnelor.android.account.openSettings
import com.evnelor.android.account.row
import com.evnelor.android.account.started
import com.evnelor.android.account.texts
import com.evnelor.android.idleUntil
import com.evnelor.android.shown
import com.evnelor.android.signIn
import org.junit.Assert.assertEquals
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
 * Changing the password in the sheet account settings' "Change password" button opens, with
 * account settings opened from the drawer's settings hub: the server takes the new password only
 * with the right current one; "forgot" mails a recovery link.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * Re-read from the server's current state on each access, so assertions see the latest stored
     * password and email.
     */
    private val anna get() = StubServer.get().state().users[1]!!

    @Before
    fun signedIn() {
        StubServer.start()
        signIn()
    }

    /**
     * The sheet's button has the same id as the screen's button that opens it, so the wait looks
     * it up inside the sheet's view. That lookup stays null until the sheet has been added and
     * inflated. The account screen is a parameter so a test can pass a screen whose controller it
     * keeps.
     */
    private fun openSheet(account: AccountSettingsActivity = openAccountSettings()): ChangePasswordContainerFragment {
        account.findViewById<View>(R.id.changePasswordButton).performClick()
        var sheet: ChangePasswordContainerFragment? = null
        idleUntil {
            sheet = account.supportFragmentManager.fragments.filterIsInstance<ChangePasswordContainerFragment>().firstOrNull()
            sheet?.view?.findViewById<View>(R.id.changePasswordButton) != null
        }
        return sheet!!
    }

    /**
     * The first argument goes into the current-password field and the second into the new-password
     * field; the enable test relies on the button reacting to these text changes.
     */
    private fun ChangePasswordContainerFragment.type(current: String, changed: String) {
        requireView().findViewById<EditText>(R.id.passwordInput).setText(current)
        requireView().findViewById<EditText>(R.id.newPasswordInput).setText(changed)
    }

    @Test
    fun theRightCurrentPasswordChangesItOnTheServer() {
        val sheet = openSheet()
        sheet.type("loops-and-cats", "new-loops")
        sheet.requireView().findViewById<View>(R.id.changePasswordButton).performClick()

        // The server's stored password is checked first, then the confirmation text shown inside
        // the sheet.
        idleUntil { anna.password == "new-loops" }
        idleUntil { sheet.view?.texts()?.contains("Password changed") == true }
    }

    @Test
    fun aWrongCurrentPasswordChangesNothingAndTheFormStays() {
        val sheet = openSheet()
        sheet.type("not-my-password", "new-loops")
        val button = sheet.requireView().findViewById<View>(R.id.changePasswordButton)
        button.performClick()

        // The refusal's message shows; the form is given back for another try
        idleUntil { ShadowToast.getLatestToast()?.view?.texts().orEmpty().contains("Wrong password") }
        // A clickable button and an enabled password field mean the form has been handed back
        // after the refusal.
        idleUntil { button.isClickable && sheet.requireView().findViewById<View>(R.id.passwordInput).isEnabled }
        // Safe to assert only here, after the form came back, so the server has already answered
        // the wrong password.
        assertEquals("loops-and-cats", anna.password)
        assertFalse(sheet.requireView().texts().contains("Password changed"))
    }

    @Test
    fun theSamePasswordTwiceOrAnEmptyFieldKeepsTheButtonOff() {
        val sheet = openSheet()
        val button = sheet.requireView().findViewById<View>(R.id.changePasswordButton)
        // Each case from an enabled button, so its turning off is seen.
        for (changed in listOf("loops-and-cats", "")) {
            // A new password that differs from the current one turns the button on, so the next
            // change can be seen turning it off.
            sheet.type("loops-and-cats", "new-loops")
            idleUntil { button.isEnabled }
            // The first pass makes the new password equal the current one, and the second leaves
            // it empty.
            sheet.type("loops-and-cats", changed)
            idleUntil { !button.isEnabled }
        }
    }

    @Test
    fun forgotMailsARecoveryLink() {
        val sheet = openSheet()
        sheet.requireView().findViewById<View>(R.id.forgotButton).performClick()

        // Recovery tokens are kept by email, so a key for this user's email shows a recovery mail
        // was issued.
        idleUntil { AccountRoutes.data(StubServer.get().state()).recoveryTokens.containsKey(anna.email) }
        idleUntil { sheet.view?.texts()?.contains("Check your email for further instructions") == true }
    }

    @Test
    fun turningTheScreenOverTheMailedMessageKeepsTheSheet() {
        val settings = openSettings()
        settings.window.decorView.list().row("Account settings").performClick()
        // The controller is built from the intent the hub started, instead of through
        // openAccountSettings, because recreate() below needs the controller.
        val screen = Robolectric.buildActivity(AccountSettingsActivity::class.java, started(settings, AccountSettingsActivity::class.java))
        val sheet = openSheet(shown(screen))
        sheet.requireView().findViewById<View>(R.id.forgotButton).performClick()
        idleUntil { sheet.view?.texts()?.contains("Check your email for further instructions") == true }

        // recreate() runs the screen through teardown and rebuild as on rotation; singleOrNull
        // yields null if the sheet was both restored and added again, so the wait passes only with
        // exactly one copy.
        val turned = screen.recreate().get()
        idleUntil { turned.supportFragmentManager.fragments.filterIsInstance<ChangePasswordContainerFragment>().singleOrNull()?.view != null }
    }
}
