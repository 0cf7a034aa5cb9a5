/*
 * Lets the user ask for a password-reset email. onCreate reads the address from the fragment
 * arguments, and onViewCreated puts it into the email field. submitRecovery checks the field text
 * and then calls the service. While the request runs, the inputs are disabled and the reset button
 * shows a spinner; both the error path and the success path turn them back on. On success, a
 * bottom sheet shows an info message, and any event from the sheet moves the shared auth state to
 * the login-choice step.
 */
package app.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import app.auth.AuthState
import app.auth.AuthStep
import app.base2.ErrorMessages
import app.ui.clearFocusAndHideKeyboard
import app.ui.button.setLoading
import app.ui.requestFocusWhenReady
import app.ui.showToast
import app.util.FormatUtils
import app.ui.binding.ResetPasswordBinding
import auth2.RecoverPasswordPresenter
import bottomsheet.FragmentBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.reg.mvp.view.IRecoverPasswordView
import com.evnelor.core.service.CoubService
import dialog.InfoMessageDialog
import io.reactivex.rxkotlin.subscribeBy

class RecoverPasswordFragment : HiltMvpBaseFragment<IRecoverPasswordView, RecoverPasswordPresenter>(), IRecoverPasswordView {

    companion object Factory {
        const val EXTRA_EMAIL = "extra_email"

        /**
         * A null email stores no extra, so onCreate falls back to an empty string.
         */
        fun newInstance(email: String?) = RecoverPasswordFragment().apply {
            arguments = Bundle().apply {
                email?.let { putString(EXTRA_EMAIL, it) }
            }
        }
    }

    /**
     * Set in onCreate before any view exists, then overwritten with the checked field text on each
     * valid submission.
     */
    lateinit var email: String

    val viewBinding: ResetPasswordBinding by viewBinding(ResetPasswordBinding::bind)

    override fun createPresenter() = RecoverPasswordPresenter()

    override fun getScreenName(): String = "resetPassword"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback means the lateinit field is always set before onViewCreated reads it.
        email = arguments?.getString(EXTRA_EMAIL) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.reg_recover_password_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume: the keyboard is hidden whenever the screen leaves the foreground
        // and focus is asked for again on return.
        viewBinding.root.clearFocusAndHideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.emailEditText.requestFocusWhenReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding.toolbar) {
            // Back goes one step back through the activity, while the end button closes the whole
            // activity.
            setOnNavigateBack {
                activity?.onBackPressed()
            }
            setOnEndButtonClick {
                activity?.finish()
            }
        }

        viewBinding.resetButton.setOnClickListener { submitRecovery() }

        // Hide the keyboard when the "done" action is pressed on the email field
        viewBinding.emailInputLayout.editText?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    viewBinding.root.clearFocusAndHideKeyboard()
                    true
                }
                else -> false
            }
        }

        // Runs after the listeners are attached, so the field starts with the address passed to
        // newInstance.
        viewBinding.emailEditText.setText(email)

        Analytics.trackEvent("auth_recoverPassword_showed")
    }

    private fun showLoading(isLoading: Boolean) {
        viewBinding.resetButton.apply {
            setLoading(isLoading, progressBarColor = ContextCompat.getColor(requireContext(), R.color.white))
            // The label is cleared so it does not overlap the spinner, and it is restored from the
            // string resource.
            text = if (isLoading) "" else getString(R.string.reset)
        }
    }

    /**
     * Disabling both views stops the user from editing the address or submitting twice while a
     * request is running.
     */
    fun setInputsEnabled(enabled: Boolean) {
        viewBinding.emailEditText.isEnabled = enabled
        viewBinding.resetButton.isEnabled = enabled
    }

    fun submitRecovery() {
        Analytics.trackEvent("auth_recover_button_touched")
        val emailText = viewBinding.emailEditText.text
        // Invalid text only shows a toast; no request is made and nothing is disabled.
        if (FormatUtils.isValidEmail(emailText)) {
            email = emailText.toString()
            setInputsEnabled(false)
            val request = CoubService.getInstance().recoverPassword(email)
            showLoading(true)
            // The first lambda handles errors and the second handles success; the subscription is
            // registered through addDisposable.
            request.subscribeBy(
                { err ->
                    Analytics.logError("recoverPassword", ErrorMessages.getErrorMessage(err))
                    // Every error shows the same not-found message, whatever its cause.
                    this@RecoverPasswordFragment.showToast(R.string.email_not_found_msg)
                    setInputsEnabled(true)
                    showLoading(false)
                },
                {
                    Analytics.trackEvent("auth_recover_complete")
                    val sheet = FragmentBottomSheet().withFragment(
                        InfoMessageDialog.newInstance(
                            getString(R.string.reset_password_title),
                            getString(R.string.check_your_email_msg),
                            getString(R.string.got_it)
                        )
                    )
                    // Every sheet event rebuilds the current auth state with the LOGIN_CHOICE
                    // step.
                    sheet.events.subscribe {
                        addAuthListener.component =
                            AuthState.builder(addAuthListener.component).step(AuthStep.LOGIN_CHOICE).build()
                    }.addDisposable()
                    sheet.show(childFragmentManager, null)
                    // Inputs are enabled again right after the sheet is shown, not when it is
                    // dismissed.
                    setInputsEnabled(true)
                    showLoading(false)
                }
            ).addDisposable()
        } else {
            showToast(R.string.email_format_not_valid)
        }
    }
}
