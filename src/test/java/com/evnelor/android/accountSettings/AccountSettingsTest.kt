/*
 * Each test signs in against StubServer, opens account settings through the shared settings-hub
 * helpers, and waits for the email field to show the email the server holds. It then changes a
 * field and saves. The check is made on the server's user record, and for gender also on
 * SessionManager's session. An email change passes through a PasswordRequestFragment nested as a
 * child fragment. A wrong password there leaves the stored email as it was and re-enables the save
 * button.
 */
package com.evnelor.android.accountSettings

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import app.auth2.PasswordRequestFragment
import com.evnelor.android.R
import com.evnelor.android.account.openAccountSettings
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.core.service.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Account details, opened from the settings hub's "Account settings" row (openMyCoubs): the
 * screen shows the user's email and gender; a new gender is saved at once, a new email only with
 * the password the screen asks for.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * A getter, so each read looks up user 1 in the server's current state instead of keeping an
     * object from an earlier read; the !! fails the test if that user is missing.
     */
    private val anna get() = StubServer.get().state().users[1]!!

    @Before
    fun signedIn() {
        StubServer.start()
        signIn()
    }

    /**
     * Waiting for the email field to match the server's email means the screen has been filled
     * from the server before a test edits it.
     */
    private fun open(): AccountSettingsActivity {
        val account = openAccountSettings()
        idleUntil { account.findViewById<EditText>(R.id.emailInput).text.toString() == anna.email }
        return account
    }

    /**
     * Tests call this right after an edit, so it waits for the save button to be visible before
     * clicking it.
     */
    private fun AccountSettingsActivity.save() {
        val save = findViewById<View>(R.id.saveButton)
        idleUntil { save.visibility == View.VISIBLE }
        save.performClick()
    }

    @Test
    fun aNewGenderIsSavedOnTheServer() {
        val account = open()
        // The starting gender of this user on the server selects the "another" option.
        assertTrue(account.findViewById<CompoundButton>(R.id.anotherButton).isChecked)

        account.findViewById<CompoundButton>(R.id.femaleButton).isChecked = true
        account.save()

        // Checked on the server's record under the "sex" key, which is where the saved gender
        // lands.
        idleUntil { anna.extra.get("sex")?.asString == "female" }
        // The session the app holds is the one the server answered
        idleUntil { SessionManager.lastSession?.user?.sex == "female" }
    }

    @Test
    fun aNewEmailIsSavedWithThePasswordAndNotWithAWrongOne() {
        val account = open()
        account.findViewById<EditText>(R.id.emailInput).setText("anna.new@example.org")

        // The password prompt is a child fragment of one of the activity's fragments, so the
        // search flattens each top fragment's childFragmentManager; waiting for its view means its
        // fields exist and can be filled.
        fun confirmWith(password: String) {
            account.save()
            var request: PasswordRequestFragment? = null
            idleUntil {
                request = account.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<PasswordRequestFragment>().firstOrNull()
                request?.view != null
            }
            request!!.requireView().findViewById<EditText>(R.id.passwordInput).setText(password)
            request!!.requireView().findViewById<View>(R.id.doneButton).performClick()
        }

        confirmWith("not-my-password")
        // The save button coming back enabled shows the refusal has been handled, so the email
        // assertion below runs only after the server has answered.
        idleUntil { account.findViewById<View>(R.id.saveButton).isEnabled }
        assertEquals("anna@example.org", anna.email)

        // The edited email field is still set from the first try, so only the password differs
        // between the two confirmations.
        confirmWith("loops-and-cats")
        idleUntil { anna.email == "anna.new@example.org" }
    }
}
