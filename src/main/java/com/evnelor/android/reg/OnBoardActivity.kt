/*
 * Drives a step-by-step sign-in flow inside one activity. Each AuthState set through the component
 * property is linked to the state it replaces, and its step is mapped to a new fragment that
 * replaces the container's contents. Back presses follow those previous links: when a user is
 * logged in the user must confirm first, and when no earlier state is left the activity closes.
 * The current state is kept across configuration changes as the retained non-configuration
 * instance, and the shown fragment is looked up again from the fragment manager. Reaching a
 * completed state finishes the activity and opens support.
 */
package com.evnelor.android.reg

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.auth.AuthState
import app.auth.AuthStep
import app.auth.errors.ComponentHolder
import app.auth.errors.OnBoardBaseActivity
import app.auth.ui.BaseAuthFragment
import app.auth.ui.LoginFragment
import auth.EmailPasswordFragment
import auth.login.EmailLoginFragment
import evlaren.EvlaRenFragment
import app.auth3.AuthViewModel
import app.resources2.NavigationDelegate
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.SessionManager
import session.SessionProvider

/**
 * A new screen for this state's step each time it is read; null for the steps that show none.
 */
private val AuthState.fragment: BaseAuthFragment<*, *>?
    get() = when (step) {
        AuthStep.LOGIN_CHOICE -> LoginFragment.newInstance()
        AuthStep.EMAIL_LOGIN -> EmailLoginFragment.newInstance(email)
        AuthStep.EMAIL_RECOVER -> EmailPasswordFragment.newInstance(email.orEmpty())
        AuthStep.EMAIL_RECOVER_STATUS -> EvlaRenFragment.newInstance(isRecovering)
        // These steps give null, so showStep leaves the current fragment on screen.
        AuthStep.ADD_AUTH, AuthStep.END -> null
    }

class OnBoardActivity : OnBoardBaseActivity(), ComponentHolder, SessionProvider {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OnBoardActivity::class.java)
        }
    }

    private lateinit var registrationViewModel: AuthViewModel
    private var currentFragment: BaseAuthFragment<*, *>? = null
    private var registrationState: AuthState? = null
    private var container: FrameLayout? = null

    override fun getScreenName(): String = "auth"

    override fun getSession(): SessionVO? = component?.session

    /**
     * Fragments report new states here, and a null value is ignored, leaving the current state
     * unchanged.
     */
    override var component: AuthState?
        get() = registrationState
        set(value) {
            setState(value ?: return)
        }

    private fun setState(state: AuthState) {
        // Decides what the new state's previous link points to. Example: at EMAIL_LOGIN with
        // previous LOGIN_CHOICE, setting another EMAIL_LOGIN state keeps LOGIN_CHOICE as its
        // previous state, so one back press leaves the step instead of repeating it.
        val previousState = if (state.step == AuthStep.EMAIL_RECOVER_STATUS && state.isRecovering) {
            // This is needed for handling the BACK button press while password recovery
            null
        } else if (registrationState?.previous == null) {
            // With no earlier link, the current state becomes the previous one, and on the very
            // first call that is null.
            registrationState
        } else {
            // Do not return the same step while BACK button is pressed
            if (registrationState?.step == state.step) registrationState?.previous else registrationState
        }

        registrationState = AuthState.builder(state).previous(previousState).build()

        resetIfLoginChoice()

        // A completed state shows no fragment: the activity closes and the support screen opens.
        if (registrationState!!.isCompleted) {
            finish()

            Analytics.logEvent("auth_allRegSteps_completed")
            NavigationDelegate.requireInstance().openSupport(this)

        } else {
            showStep(registrationState!!.fragment, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on so that the step fragment on screen can handle them.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        Analytics.logEvent("auth_back_touched")
        registrationState?.let {
            if (it.previous != null) {
                // Leaving a step while logged in clears user data, so the user confirms this in a
                // dialog first.
                if (SessionManager.isUserLoggedIn) {
                    showLostAuthDialog()
                } else {
                    goBackOneStep()
                }
            } else {
                finish()
            }
        } ?: finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg)
        container = findViewById(R.id.container)

        registrationViewModel = ViewModelProvider(this).get(AuthViewModel::class.java)

        val initialState = AuthState.builder(AuthStep.LOGIN_CHOICE).build()
        if (savedInstanceState == null) {
            // Only a fresh start shows the first step, because on recreation the fragment manager
            // restores the fragment itself.
            setState(initialState)
        } else {
            // The state comes from onRetainCustomNonConfigurationInstance. If nothing was retained
            // it stays null, and back then simply finishes.
            registrationState = lastCustomNonConfigurationInstance as? AuthState
            currentFragment = supportFragmentManager.findFragmentById(R.id.container) as? BaseAuthFragment<*, *>
        }

    }

    override fun onRetainCustomNonConfigurationInstance(): Any? = registrationState

    override fun onDestroy() {
        super.onDestroy()
        // The OAuth response is kept across rotation and is cleared only when the activity really
        // goes away.
        if (!isChangingConfigurations) registrationViewModel.clearOauthResponse()
        currentFragment = null
        registrationState = null
    }

    private fun resetIfLoginChoice() {
        val state = registrationState?.step ?: return
        if (state == AuthStep.LOGIN_CHOICE) {
            // Landing on the login choice clears AuthStep data and the app's user data, so each
            // pass starts empty.
            AuthStep.clear()
            App.instance.clearUserData()
        }
    }

    private fun goBackOneStep() {
        // The previous state becomes current. If it is completed, the method stops here without
        // showing a fragment or finishing.
        registrationState = AuthState.builder(registrationState!!.previous).build()
        registrationState?.let {
            if (it.isCompleted) return

            resetIfLoginChoice()
            showStep(registrationState!!.fragment, false)
        }
    }

    private fun showLostAuthDialog() {
        Analytics.logEvent("lostAuthBackAlert_occurred")

        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.reset).setMessage(R.string.lost_auth_message)
            setPositiveButton(R.string.btn_cancel) { dialog, _ ->
                Analytics.logEvent("lostAuthBackAlert_cancel_touched")
                dialog.dismiss()
            }
            setNegativeButton(R.string.reset) { _, _ ->
                Analytics.logEvent("lostAuthBackAlert_reset_touched")
                App.instance.clearUserData()
                AuthStep.clear()
                // Once the data is cleared, back proceeds one step as it would when no user is
                // logged in.
                goBackOneStep()
            }
        }
        builder.create().show()
    }

    private fun showStep(fragment: BaseAuthFragment<*, *>?, isForward: Boolean) {
        if (fragment == null  || fragment == currentFragment) {
            // noop
            return
        }

        currentFragment = fragment

        // Forward moves slide in from the right and backward moves slide in from the left.
        val enterAnim = if (isForward) R.anim.enter_from_right else R.anim.enter_from_left
        val exitAnim = if (isForward) R.anim.exit_to_left else R.anim.exit_to_right

        // The fragment's screen name is used as its tag. commitAllowingStateLoss lets a step
        // change after state is saved without throwing, but such a change may be lost on restore.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim)
            .replace(
                R.id.container,
                currentFragment!!,
                currentFragment!!.getScreenName()
            )
            .commitAllowingStateLoss()

        overridePendingTransition(enterAnim, exitAnim)
    }
}
