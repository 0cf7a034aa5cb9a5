/*
 * Shows a bottom sheet that asks for a password and hands the typed text to a callback supplied by
 * the caller. The caller must set that callback through setDoneClicks before the view is created,
 * because onViewCreated subscribes it to the done button's click stream. That RxJava subscription
 * is kept in a composite disposable, which is cleared when the view is destroyed.
 */
package app.auth2

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import app.lists.model2.BaseBottomSheetFragment
import app.ui.requestFocusWhenReady
import app.util.AppUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.PasswordChangeBinding2
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class PasswordRequestFragment : BaseBottomSheetFragment(R.layout.fragment_password_request) {

    private val viewDisposables = CompositeDisposable()

    val viewBinding: PasswordChangeBinding2 by viewBinding(PasswordChangeBinding2::bind)

    /**
     * Stays unset until setDoneClicks runs, and subscribing in onViewCreated while it is unset
     * throws.
     */
    private lateinit var doneClicks: Consumer<String?>

    /**
     * Returns the fragment itself, so creating it and setting the callback can be chained.
     */
    fun setDoneClicks(callback: Consumer<String?>) = this.also {
        doneClicks = callback
    }

    override fun onResume() {
        super.onResume()
        viewBinding.passwordInput.requestFocusWhenReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            // Each click reads the current text, dismisses the sheet and then passes the text to
            // the callback, so the callback runs after dismiss has been requested.
            viewDisposables.add(
                doneButton.clicks()
                    .map { passwordInput.text.toString() }
                    .doOnNext { dismiss() }
                    .subscribe(doneClicks)
            )
            // The keyboard's "done" action only hides the keyboard
            passwordInputLayout.editText?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun hideKeyboard() {
        viewBinding.apply {
            passwordInput.clearFocus()
            AppUtils.hideKeyboard(requireContext(), passwordInput)
        }
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }
}
