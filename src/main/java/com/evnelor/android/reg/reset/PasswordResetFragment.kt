/*
 * Shows a password reset form that sends a new password, along with the token and email taken from
 * the fragment arguments, to the view model. `newInstance` must be used to create the fragment so
 * that both arguments are present. The submit button is enabled only while the input is not blank.
 * A click hides the keyboard and calls `resetPassword`. View model states drive the progress
 * overlay, and the `Success` event opens the support screen.
 */
package com.evnelor.android.reg.reset

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.PasswordFormBinding
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.reg.reset.PasswordResetFragmentBase
import app.reg.reset.PasswordResetState
import app.resources2.NavigationDelegate
import app.ui.applyWindowInsetsPadding
import app.ui.clearFocusAndHideKeyboard
import app.ui.hideKeyboardOnDone
import app.ui.requestFocusWhenReady
import app.ui.setGone
import app.ui.setProgressOverlay

class PasswordResetFragment : PasswordResetFragmentBase(R.layout.fragment_password_reset), ViewModelHost {

    companion object {
        private const val TOKEN_ARG = "token"
        private const val EMAIL_ARG = "email"

        /**
         * Fragment arguments are restored when the fragment is recreated, so the token and email
         * survive configuration changes.
         */
        fun newInstance(token: String, email: String) = PasswordResetFragment().apply {
            arguments = bundleOf(
                TOKEN_ARG to token,
                EMAIL_ARG to email
            )
        }

        /**
         * Trims only the submitted value: "  abc " is sent as "abc". A whitespace-only entry never
         * reaches this point because the button stays disabled for blank text.
         */
        private fun onSubmitClick(binding: PasswordFormBinding, fragment: PasswordResetFragment, view: View) {
            binding.root.clearFocusAndHideKeyboard()

            val password = binding.passwordInput.text.toString().trim()
            fragment.apply {
                viewModel.resetPassword(password, token, email)
            }
        }
    }

    override val viewModel: PasswordResetViewModel by viewModels()

    val viewBinding: PasswordFormBinding by viewBinding(PasswordFormBinding::bind)

    /**
     * Read lazily on first access, after the arguments have been attached. A missing key gives an
     * empty string rather than null.
     */
    val token by lazy {
        arguments?.getString(TOKEN_ARG).orEmpty()
    }

    val email by lazy {
        arguments?.getString(EMAIL_ARG).orEmpty()
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            PasswordResetEvent.Success -> {
                NavigationDelegate.requireInstance().openSupport(requireContext())
            }
        }
    }

    override fun onState(state: UiState) {
        // Only `PasswordResetState` is expected from this view model, and it is handed to
        // `renderState`.
        renderState(state as PasswordResetState)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so focus returns to the password field after the user comes back
        // to this screen.
        viewBinding.passwordInputLayout.requestFocusWhenReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.root.applyWindowInsetsPadding(applyTopPadding = true, applyBottomPadding = true)

        viewBinding.toolbar.setOnNavigateBack {
            requireActivity().onBackPressed()
        }

        // Any edit clears the field's inline error and hides `errorLabel`, so a failure message
        // disappears as soon as the user retypes. The edit also re-evaluates whether submitting is
        // allowed.
        viewBinding.passwordInputLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewBinding.passwordInputLayout.apply {
                    error = null
                    isErrorEnabled = false
                }

                val password = editable.toString()
                setGone(viewBinding.errorLabel)
                viewBinding.actionButton.isEnabled = password.isNotBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        viewBinding.passwordInputLayout.hideKeyboardOnDone()

        viewBinding.actionButton.setOnClickListener { onSubmitClick(viewBinding, this, it) }

        // The watcher reacts only to later edits, so this line sets the initial button state for
        // text already present, for example restored text.
        viewBinding.actionButton.isEnabled = !viewBinding.passwordInput.text.isNullOrBlank()
    }

    fun renderState(state: PasswordResetState) {
        // The overlay is anchored below the toolbar's bottom edge, so the back navigation stays
        // visible while loading.
        viewBinding.root.setProgressOverlay(
            state.isLoading,
            viewBinding.toolbar.id,
            ConstraintSet.BOTTOM
        )

        // Hides any earlier error while a new request is in flight.
        if (state.isLoading) {
            setGone(viewBinding.errorLabel)
        }
    }
}
