/*
 * Screen for editing account settings: email, gender, password and re-sending the confirmation
 * email. bindViewModel wires the view model's streams to consumers that update the views, and
 * wires view events (email typing, radio checks, save and password clicks) back into the view
 * model's subjects and consumers. The save request status drives the toolbar save button, and
 * success also shows a popup. The component property holds an auth request and, until a valid one
 * is stored, builds a fresh ADD_AUTH request from the current session on each read.
 */
package com.evnelor.android.accountSettings

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import app.accountsettings.ChangePasswordContainerFragment
import app.accountsettings.InjectedActivity
import app.auth.AuthState
import app.auth.AuthStep
import app.base2.BaseViewModel
import bottomsheet.FragmentBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import androidx.activity.enableEdgeToEdge
import app.ui.binding.ProfileEditBinding
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.SessionManager
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import app.auth.errors.ComponentHolder
import app.explore.BaseProcessorDialog
import app.fragment.hilt.ResendEmailDialog
import io.reactivex.functions.Consumer
import model.Gender
import app.auth2.PasswordRequestFragment
import app.popup2.Popup
import request.Request
import app.text.ColorResource
import app.text.SpanResource
import app.text.TextResource
import app.text.TextResource.Companion.resolve
import app.ui.applyWindowInsetsPadding
import app.util.AppUtils

class AccountSettingsActivity : InjectedActivity(), ComponentHolder {

    override val layoutId: Int
        get() = R.layout.activity_account_settings

    override val viewModel: AccountSettingsViewModel by viewModels()

    val viewBinding: ProfileEditBinding by viewBinding(ProfileEditBinding::bind)

    // Only requests with a type and a session bound to a channel are kept
    override var component: AuthState? = null
        get() = field ?: createAuthRequest()
        set(value) {
            // A rejected value leaves the stored request unchanged, so assigning null never clears
            // it. For example, a value with step ADD_AUTH but a null session is ignored.
            if (value?.step != null && value.session != null && value.session.currentChannel != null) {
                field = value
            }
        }

    /**
     * Read anew on every access, so a request built later reflects the session at that moment, and
     * it may be null.
     */
    private val session: SessionVO?
        get() = SessionManager.currentSession.value

    override fun onViewModelReady(model: BaseViewModel) {
        // The cast assumes the base class hands over this activity's own AccountSettingsViewModel.
        bindViewModel(model as AccountSettingsViewModel)
    }

    override fun initToolbar() {
        with(viewBinding.toolbar.coubToolbar) {
            title = getString(R.string.account_settings_title)
            setOnNavigateBack { finish() }
        }
        viewBinding.root.applyWindowInsetsPadding(applyTopPadding = true)
        val resendEmailLabel = viewBinding.resendEmailLabel
        // The label combines two string resources. The link part is tinted with the accent colour
        // and made clickable, and clicking it opens the resend dialog.
        resendEmailLabel.text = TextResource.MultiSpanTextResource(
                TextResource.StringResource(R.string.resend_confirmation_email),
                TextResource.MultiSpanTextResource.SpanRange(
                    TextResource.StringResource(R.string.resend_confirmation_email_link),
                    SpanResource.ColorSpanResource(ColorResource.ColorIdResource(R.color.surface_accent)),
                    SpanResource.UnderlinedClickableResource(onClick = {
                        ResendEmailDialog.newInstance().apply {
                            setCallback(object : BaseProcessorDialog.Callback {
                                override fun onProcessorDismissed() = Unit
                                // When the dialog is cancelled, the label is replaced with plain
                                // text, which drops the clickable span, and the label is disabled.
                                // The link therefore cannot be used again on this screen.
                                override fun onProcessorCancelled() {
                                    resendEmailLabel.setText(R.string.resend_confirmation_email)
                                    resendEmailLabel.isEnabled = false
                                }
                            })
                            showSafely(supportFragmentManager, tag)
                        }
                    })
                )
            ).resolve(this)
        // Without LinkMovementMethod the clickable span would not receive taps.
        resendEmailLabel.movementMethod = LinkMovementMethod.getInstance()
    }

    fun bindViewModel(vm: AccountSettingsViewModel) {
        with(viewBinding) {
            // These bindings push view model state into the views. The bindings below send user
            // input back to the view model.
            bindTo(vm.emailObservable, emailText)
            bindTo(vm.sexObservable, genderConsumer)
            bindTo(vm.emailConfirmedObservable, resendEmailLabelDisplayed)
            // Both gender streams feed the same consumer, so a selection coming from either source
            // checks the matching button.
            bindTo(vm.sexSubject, genderConsumer)
            // The rxbinding visibility consumer shows the save button on true and hides it on
            // false.
            bindTo(vm.uiState, toolbar.saveButton.visibility())
            bindStateTo(vm.stateHolder.status, onSaveStatusChanged())
            bindStateTo(vm.stateHolder.navigation, onNavigationSubscriber)
            bindTo(vm.emailConfirmSubject, changeEmail)
            bindTo(changePasswordButton.clicks(), onChangePasswordAction())
            // Every keystroke sends the whole current email text, as a String, to the view model.
            bindTo(emailInput.textChanges().map { it.toString() }, viewModel.emailSubject)

            // The keyboard is hidden before the click reaches checkEmailConsumer.
            bindTo(toolbar.saveButton.clicks().doOnNext {
                hideKeyboard()
            }, viewModel.checkEmailConsumer)

            // Returning true consumes the Done action. Any other action returns false and falls
            // through to default handling.
            emailInputLayout.editText?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    true
                } else false
            }

            // Only check events pass the filter. Switching from male to female makes male emit
            // false, which is dropped, and female emit true, so exactly one Gender.female is sent.
            maleButton.checkedChanges()
                .filter { isMale -> isMale }
                .map { Gender.male }
                .doOnNext { hideKeyboard() }
                .subscribe(vm.sexSubject)
                .registerToDispose()
            femaleButton.checkedChanges()
                .filter { isFemale -> isFemale }
                .map { Gender.female }
                .doOnNext { hideKeyboard() }
                .subscribe(vm.sexSubject).registerToDispose()
            anotherButton.checkedChanges()
                .filter { isAnother -> isAnother }
                .map { Gender.unspecified }
                .doOnNext { hideKeyboard() }
                .subscribe(vm.sexSubject).registerToDispose()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
    }

    private fun setEmailText(emailText: CharSequence) {
        viewBinding.emailInput.setText(emailText)
    }

    private fun setResendEmailLabelDisplayed(emailConfirmed: Boolean) {
        // Shown only while the email is unconfirmed.
        viewBinding.resendEmailLabel.visibility = if (!emailConfirmed) View.VISIBLE else View.GONE
    }

    /**
     * A null or any other value selects the third button.
     */
    private fun setGender(gender: Gender?) {
        val f = viewBinding
        when (gender) {
            Gender.male -> f.maleButton.isChecked = true
            Gender.female -> f.femaleButton.isChecked = true
            else -> f.anotherButton.isChecked = true
        }
    }

    /**
     * Clicking Done in the password sheet is forwarded to the view model's saveInfoConsumer.
     */
    private fun showEmailDialog() {
        FragmentBottomSheet()
            .withFragment(
                PasswordRequestFragment()
                    .setDoneClicks(viewModel.saveInfoConsumer)
            )
            .show(supportFragmentManager, null)
    }

    private fun showChangePasswordDialog() {
        hideKeyboard()
        ChangePasswordContainerFragment().show(supportFragmentManager, null)
    }

    /**
     * Called by updateSaveStatus when a save succeeds.
     */
    private fun changePasswordSuccess() {
        Popup.showPopup(this, Popup.ChangesSaved)
    }

    /**
     * LOADING disables the button so it cannot be tapped again mid-request. SUCCESS hides it but
     * re-enables it for the next time it is shown. Null or any other status enables it.
     */
    private fun updateSaveStatus(status: Request.Status?) {
        val f = viewBinding.toolbar
        when (status) {
            Request.Status.LOADING -> f.saveButton.isEnabled = false
            Request.Status.SUCCESS -> {
                f.saveButton.visibility = View.GONE
                f.saveButton.isEnabled = true
                changePasswordSuccess()
            }
            else -> f.saveButton.isEnabled = true
        }
    }

    private fun hideKeyboard() {
        val f = viewBinding
        // Focus is cleared before the keyboard is hidden, so the field no longer holds input
        // focus.
        f.emailInput.clearFocus()
        AppUtils.hideKeyboard(this, f.emailInput)
    }

    private fun createAuthRequest(): AuthState {
        return AuthState.builder(AuthStep.ADD_AUTH)
            .session(session)
            .build()
    }

    /**
     * These consumers are created once and reused by the bindings in bindViewModel.
     */
    private val emailText = Consumer<String> { setEmailText(it) }
    private val resendEmailLabelDisplayed = Consumer<Boolean> { setResendEmailLabelDisplayed(it) }
    private val genderConsumer = Consumer<Gender> { setGender(it) }
    private val changeEmail = Consumer<Unit> { showEmailDialog() }

    /**
     * Each call creates a new Consumer, and bindViewModel calls each of these functions once.
     */
    private fun onChangePasswordAction() = Consumer<Unit> { showChangePasswordDialog() }
    private fun onSaveStatusChanged() = Consumer<Request.Status> { updateSaveStatus(it) }
}
