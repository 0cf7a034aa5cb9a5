/*
 * Screen that takes one text entry and sends the trimmed text to the router as a result. The save
 * button is enabled only while the input is non-blank. onViewCreated sets its first state, and a
 * TextWatcher keeps it in step on each edit while clearing any shown error. Close finishes the
 * whole activity, while the toolbar's back arrow goes through onBackPressed.
 */
package app.channel.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.resources2.NavigationHolder
import app.ui.clearFocusAndHideKeyboard
import app.ui.hideKeyboardOnDone
import app.ui.makeVisible
import app.ui.requestFocusWhenReady
import app.ui.setGone
import app.ui.updateVisibility
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.fragment.BaseFragment
import app.ui.binding.PasswordScreenBinding
import com.google.android.material.textfield.TextInputLayout

class ChannelPermalinkFragment : BaseFragment(R.layout.fragment_permalink_change) {
    companion object {
        fun newInstance(): ChannelPermalinkFragment {
            return ChannelPermalinkFragment()
        }
    }

    val viewBinding: PasswordScreenBinding by viewBinding(PasswordScreenBinding::bind)


    override fun onResume() {
        super.onResume()
        // Because this runs in onResume rather than onViewCreated, focus is requested again each
        // time the screen comes back to the foreground.
        viewBinding.passwordInputLayout.requestFocusWhenReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.updateVisibility(
                isShown = true,
                isStateEnabled = true
        )

        viewBinding.toolbar.setOnNavigateBack {
            requireActivity().onBackPressed()
        }
        viewBinding.closeButton.setOnClickListener {
            onCloseClicked(it)
        }

        viewBinding.passwordInputLayout.editText?.addTextChangedListener(PasswordTextWatcher(viewBinding.passwordInputLayout, viewBinding))
        viewBinding.passwordInputLayout.hideKeyboardOnDone()

        viewBinding.actionButton.setOnClickListener {
            onSaveClicked(it)
        }
        // The watcher fires only on later edits, so the button state is set once here for whatever
        // text the field already holds.
        viewBinding.actionButton.isEnabled = !viewBinding.passwordInput.text.isNullOrBlank()
    }

    private fun onCloseClicked(view: View) {
        requireActivity().finish()
    }

    private fun onSaveClicked(view:View) {
        viewBinding.root.clearFocusAndHideKeyboard()
        // The text is trimmed before sending, so an input of "  abc " arrives as "abc".
        NavigationHolder.router.sendResult(
            999,
            viewBinding.passwordInput.text.toString().trim()
        )
    }

    private class PasswordTextWatcher(private val passwordInputLayout:TextInputLayout, private val binding:PasswordScreenBinding) :
            TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * Any edit hides the error state and label and shows the subtitle again; blank text such
         * as "   " disables saving.
         */
        override fun afterTextChanged(s: Editable?) {
            passwordInputLayout.error = null
            passwordInputLayout.isErrorEnabled = false
            val s = s.toString()
            setGone(binding.errorLabel)
            makeVisible(binding.subtitleLabel)

            binding.actionButton.isEnabled = !s.isBlank()
        }
    }

}
