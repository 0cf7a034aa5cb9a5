package com.evnelor.android.accountSettings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.accountsettings.ChangePasswordContainerFragment
import com.evnelor.android.R
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import com.evnelor.android.account.recordNavigation
import com.evnelor.android.account.signInAsAnna
import com.evnelor.android.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.areas.AccountRoutes

/**
 * Changing the password (N3) in the sheet account settings opens (ChangePasswordContainerFragment
 * shown over a screen of the app, as AccountSettingsActivity shows it): the server takes the new
 * password only with the right current one; "forgot" mails a recovery link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class ChangePasswordTest {

    private val anna get() = StubServer.get().state().users[1]!!

    @Before
    fun signIn() {
        StubServer.start()
        recordNavigation()
        signInAsAnna(ApplicationProvider.getApplicationContext())
    }

    private fun openSheet(): ChangePasswordContainerFragment {
        val activity: FragmentActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val sheet = ChangePasswordContainerFragment()
        sheet.show(activity.supportFragmentManager, null)
        idleUntil { sheet.view?.findViewById<View>(R.id.changePasswordButton) != null }
        return sheet
    }

    private fun ChangePasswordContainerFragment.type(current: String, changed: String) {
        requireView().findViewById<EditText>(R.id.passwordInput).setText(current)
        requireView().findViewById<EditText>(R.id.newPasswordInput).setText(changed)
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theRightCurrentPasswordChangesItOnTheServer() {
        val sheet = openSheet()
        sheet.type("loops-and-cats", "new-loops")
        sheet.requireView().findViewById<View>(R.id.changePasswordButton).performClick()

        idleUntil { anna.password == "new-loops" }
        idleUntil { sheet.view?.texts()?.contains("Password changed") == true }
    }

    @Test
    fun aWrongCurrentPasswordChangesNothingAndTheFormStays() {
        val sheet = openSheet()
        sheet.type("not-my-password", "new-loops")
        val button = sheet.requireView().findViewById<View>(R.id.changePasswordButton)
        button.performClick()

        // The refused request gives the form back for another try
        idleUntil { button.isClickable && sheet.requireView().findViewById<View>(R.id.passwordInput).isEnabled }
        assertEquals("loops-and-cats", anna.password)
        assertFalse(sheet.requireView().texts().contains("Password changed"))
    }

    @Test
    fun theSamePasswordTwiceOrAnEmptyFieldKeepsTheButtonOff() {
        val sheet = openSheet()
        val button = sheet.requireView().findViewById<View>(R.id.changePasswordButton)
        sheet.type("loops-and-cats", "loops-and-cats")
        idleUntil { !button.isEnabled }
        sheet.type("loops-and-cats", "")
        idleUntil { !button.isEnabled }
        sheet.type("loops-and-cats", "new-loops")
        idleUntil { button.isEnabled }
    }

    @Test
    fun forgotMailsARecoveryLink() {
        val sheet = openSheet()
        sheet.requireView().findViewById<View>(R.id.forgotButton).performClick()

        idleUntil { AccountRoutes.data(StubServer.get().state()).recoveryTokens.containsKey(anna.email) }
        idleUntil { sheet.view?.texts()?.contains("Check your email for further instructions") == true }
    }
}
