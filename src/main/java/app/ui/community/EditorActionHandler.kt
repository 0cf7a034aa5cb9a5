/*
 * Sets up an EditText as a plain text field whose keyboard action key sends imeAction, and handles
 * that action. For Next, focus moves to the view named by nextFocusDownId; for any other matching
 * action, focus is cleared and the keyboard hidden.
 */
package app.ui.community

import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.ui.clearFocusAndHideKeyboard
import app.ui.getAncestors
import app.ui.requestFocusWhenReady

class EditorActionHandler(editText: EditText, val imeAction: Int) : TextView.OnEditorActionListener {
    init {
        // The raw input type and imeOptions together decide which action key the keyboard shows.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT)
        editText.imeOptions = imeAction
    }

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // A null event means the keyboard's action key was pressed rather than a hardware key.
        if (event == null) {
            if (actionId == imeAction) {
                if (imeAction == EditorInfo.IME_ACTION_NEXT) {
                    // Focus the next-focus-down view from the first ancestor that contains it
                    val views = textView.getAncestors()
                    for (view in views) {
                        // Entries that are not Views are skipped, and the search stops at the
                        // first ancestor that holds the target.
                        val v = if (view is View) view.findViewById<View>(textView.nextFocusDownId) else null
                        if (v != null) {
                            v.requestFocusWhenReady()
                            return true
                        }
                    }
                }

                // Reached for a matching action other than Next, or when no ancestor holds the
                // next-focus view.
                textView.clearFocusAndHideKeyboard()
                return true
            }
            return false
        }

        // Consumes only the non-down event of an IME_NULL action, so every down event is left
        // unhandled.
        return actionId == EditorInfo.IME_NULL && event.action != KeyEvent.ACTION_DOWN
    }
}
