/*
 * Turns a UiMessage into a toast or dialog on the given fragment and reports whether the event was
 * consumed; any other UiEvent, and Dismissed, return false.
 */
package app.fragment.flow

import androidx.fragment.app.Fragment
import app.ui.showDialogToast
import app.ui.showErrorToast
import app.ui.showMessageToast
import app.ui.showToast

object EventDispatcher {
    fun show(fragment: Fragment, event: UiEvent): Boolean {
        if (event !is UiMessage) return false

        // Used only to turn an InfoMessage resource id into text, and it throws if the fragment is
        // not attached.
        val context = fragment.requireContext()
        // Error text is chosen throwable first, then messageResId, then message; an InfoMessage
        // with neither message nor resId shows nothing but still counts as handled.
        when (event) {
            is UiMessage.ErrorMessage -> {
                (event.throwable?.let { throwable ->
                    fragment.showErrorToast(throwable)
                } ?: event.messageResId?.let { stringRes ->
                    fragment.showToast(stringRes)
                })
                    ?: fragment.showToast(event.message)
            }
            is UiMessage.InfoMessage ->
                fragment.showMessageToast(
                    event.message ?: event.resId?.let { context.getString(it) } ?: return true
                )
            is UiMessage.PopupMessage ->
                fragment.showDialogToast(
                    event.iconResId,
                    event.titleResId,
                    event.messageResId,
                    event.theme
                )
            else -> return false
        }

        return true
    }
}
