/*
 * Makes the Done key of a TextInputLayout's edit field clear focus and hide the keyboard.
 */
package app.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.hideKeyboardOnDone() {
    // Does nothing when the layout has no edit text yet, and replaces any editor action listener
    // set before.
    editText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Returning true consumes Done; other actions return false so their default handling
            // still runs.
            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                rootView.clearFocusAndHideKeyboard()
                true
            } else {
                false
            }
        }
    })
}
