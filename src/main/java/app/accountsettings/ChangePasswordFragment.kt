/*
 * Drives the password change form. Text changes from both fields are combined into an enabled flag
 * for the submit button, and clicks on submit and forgot are pushed into view model consumers. The
 * view model's two request-state streams come back through handleRequestState and
 * handleRequestSuccess, which toggle a loading look on the button and, on SUCCESS, ask the parent
 * container for the matching dialog. If the parent is not a ChangePasswordContainerFragment, the
 * as? casts yield null and no dialog is shown.
 */
package app.accountsettings

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.request.RequestState
import app.ui.button.setLoading
import app.ui.enabled
import app.ui.requestFocusWhenReady
import app.util.AppUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.accountSettings.ChangePasswordViewModel
import app.ui.binding.ChangePasswordBinding
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ChangePasswordFragment : InjectedFragment<ChangePasswordViewModel>() {

    override val layoutId: Int = R.layout.bottom_sheet_change_password

    override val viewModel: ChangePasswordViewModel by viewModels()

    override fun setupViews(view: View) {
        with(viewBinding) {
            val desiredPasswordObservable = passwordInput.textChanges()
            val newPasswordObservable = newPasswordInput.textChanges()
            // combineLatest emits only after both fields have emitted; textChanges emits the
            // current text on subscribe, so the button gets its state at once.
            val validationObservable = Observable.combineLatest(
                desiredPasswordObservable, newPasswordObservable
            ) { password, newPassword -> isPasswordChangeValid(password, newPassword) }

            observeStream(validationObservable, changePasswordButton.enabled())

            // Texts are read from the fields at click time and paired as (passwordInput,
            // newPasswordInput) for the view model.
            observeStream(
                changePasswordButton.clicks()
                    .map { passwordInput.text.toString() to newPasswordInput.text.toString() }
                    .doOnNext { hideKeyboard() },
                viewModel.changePasswordConsumer
            )

            observeStream(
                forgotButton.clicks()
                    .doOnNext { hideKeyboard() },
                viewModel.recoverPasswordConsumer
            )

            // Done on the keyboard only hides it and consumes the action by returning true; it
            // does not submit.
            newPasswordInputLayout.editText
                ?.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideKeyboard()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }

            passwordInput.requestFocusWhenReady()

            navigateBackButton.setOnClickListener(::onCloseClick)
        }
    }

    override fun observeViewModel(vm: ChangePasswordViewModel) {
        // Change requests drive both the loading look and the success dialog.
        observeState(vm.changePasswordEvents.stateChanges(), createStateObserver())
        observeStream(vm.resultStream, noErrorsObserver())
        // Recovery requests react only to SUCCESS, so they show no spinner.
        observeState(vm.recoverPasswordEvents.stateChanges(), createResultObserver())
    }

    /**
     * Text is cleared so the progress bar shows alone, and clicks and both inputs are blocked so
     * the sent values cannot be edited mid-request.
     */
    private fun showLoading() {
        viewBinding.changePasswordButton.run {
            setLoading(true, progressBarColor = ContextCompat.getColor(requireContext(), R.color.white))
            text = null
            isClickable = false
            viewBinding.passwordInput.isEnabled = false
            viewBinding.newPasswordInput.isEnabled = false
        }
    }

    private fun hideLoading() {
        viewBinding.changePasswordButton.run {
            setLoading(false)
            setText(R.string.change_password)
            isClickable = true
            viewBinding.passwordInput.isEnabled = true
            viewBinding.newPasswordInput.isEnabled = true
        }
    }

    /**
     * Null and any state other than LOADING or SUCCESS restore the form; SUCCESS skips
     * hideLoading, so the form stays locked while the container shows the dialog.
     */
    private fun handleRequestState(state: RequestState?) {
        when (state) {
            RequestState.LOADING -> showLoading()
            RequestState.SUCCESS -> (parentFragment as? ChangePasswordContainerFragment)?.showPasswordChangedDialog()
            else -> hideLoading()
        }
    }

    /**
     * Every state but SUCCESS is ignored.
     */
    private fun handleRequestSuccess(state: RequestState?) {
        when (state) {
            RequestState.SUCCESS -> (parentFragment as? ChangePasswordContainerFragment)?.showCheckYourEmailDialog()
            else -> Unit
        }
    }

    fun createStateObserver() = Consumer<RequestState> { handleRequestState(it) }

    fun createResultObserver() = Consumer<RequestState> { handleRequestSuccess(it) }


    /**
     * Valid only when both fields are non-empty and their texts differ, so "abc"/"abc" keeps the
     * button disabled.
     */
    private fun isPasswordChangeValid(currentPassword: CharSequence, oldPassword: CharSequence): Boolean {
        return currentPassword.isNotEmpty() && oldPassword.isNotEmpty() &&
            currentPassword.toString() != oldPassword.toString()
    }

    /**
     * Focus is cleared before the keyboard is hidden for newPasswordInput.
     */
    private fun hideKeyboard() {
        viewBinding.newPasswordInput.clearFocus()
        AppUtils.hideKeyboard(requireContext(), viewBinding.newPasswordInput)
    }

    /**
     * Only a DialogFragment parent is dismissed; with any other parent the click does nothing.
     */
    private fun onCloseClick(view: View) {
        (parentFragment as? DialogFragment)?.dismiss()
    }

    /**
     * Bound lazily from the fragment's view; setupViews and the loading helpers all read it.
     */
    val viewBinding: ChangePasswordBinding by viewBinding(ChangePasswordBinding::bind)
}
