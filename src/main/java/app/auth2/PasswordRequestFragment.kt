package app.auth2

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import app.ui.base.BaseBottomSheetFragment
import app.ui.requestFocusWhenReady
import app.util.AppUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.FragmentPasswordRequestBinding

class PasswordRequestFragment : BaseBottomSheetFragment() {
    private val layoutRes = R.layout.fragment_password_request
    override val layoutResId get() = layoutRes

    val viewBinding: FragmentPasswordRequestBinding by viewBinding(FragmentPasswordRequestBinding::bind)

    /**
     * Must be set through setDoneClicks before onViewCreated subscribes to it. Reading an unset
     * lateinit throws.
     */
    private lateinit var doneClicks: ym.g_2<String>

    /**
     * Returns the fragment so the call can be chained.
     */
    fun setDoneClicks(callback: ym.g_2<String>) = this.also {
        doneClicks = callback
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so focus comes back each time the sheet is shown.
        requestFocusWhenReady(viewBinding.passwordInput)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            // A tap closes the sheet before the password text reaches doneClicks.
            addDisposable(
                il.a_2.a(doneButton)
                    .map { passwordInput.text.toString() }
                    .doOnNext { close() }
                    .subscribe(doneClicks)
            )
            // The keyboard's "done" action only hides the keyboard
            passwordInputLayout.editText?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    // True consumes the action. Other actions get default handling.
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
}
