/*
 * Defines the messages EventDispatcher can show: info and error toasts, and a popup dialog with
 * optional theme; Dismissed is a message the dispatcher declines.
 */
package app.fragment.flow

import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import app.resources2.Drawables

sealed class UiMessage : UiEvent {
    /**
     * When both are set, message wins over resId.
     */
    data class InfoMessage(val message: String? = null, val resId: Int? = null) : UiMessage()

    data class ErrorMessage(
        val throwable: Throwable? = null,
        val message: CharSequence? = null,
        @StringRes val messageResId: Int? = null
    ) : UiMessage()

    data class PopupMessage(
        @StringRes val titleResId: Int,
        @StringRes val messageResId: Int,
        val iconResId: Int = Drawables.ic_coub_logo_splash,
        @StyleRes val theme: Int? = null
    ) : UiMessage()

    object Dismissed : UiMessage()
}
