/*
 * Shows popups from an Activity, Context or Fragment, routing each through the matching
 * Popup.showPopup, showFromContext or showFromFragment entry point. The showToast variants build
 * an ErrorPopup from either a string resource (passed as description) or text (passed as message).
 * The showMessageToast and showStringToast variants build an InfoPopup, resolving a resource to a
 * string first, and showDialogToast builds a Popup with an icon, title and optional theme.
 */
@file:JvmName("ToastKt")

package app.ui

import android.app.Activity
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import app.base2.ErrorMessages
import app.popup2.Popup

/**
 * The resource id is passed unresolved as the description, unlike showStringToast, which resolves
 * it to text first.
 */
fun Activity.showToast(@StringRes messageRes: Int) {
    Popup.showPopup(this, Popup.ErrorPopup(description = messageRes))
}

fun Activity.showToast(message: CharSequence? = null) {
    Popup.showPopup(this, Popup.ErrorPopup(message = message))
}

/**
 * Converts the throwable to display text through ErrorMessages and shows it as an error popup.
 */
fun Activity.showErrorToast(error: Throwable) {
    showToast(ErrorMessages.getErrorMessage(error))
}

fun Context.showToast(@StringRes messageRes: Int) {
    Popup.showFromContext(this, Popup.ErrorPopup(description = messageRes))
}

fun Context.showToast(message: CharSequence?) {
    Popup.showFromContext(this, Popup.ErrorPopup(message = message))
}

fun Fragment.showToast(@StringRes messageRes: Int) {
    Popup.showFromFragment(this, Popup.ErrorPopup(description = messageRes))
}

fun Fragment.showToast(message: CharSequence? = null) {
    Popup.showFromFragment(this, Popup.ErrorPopup(message = message))
}

fun Fragment.showErrorToast(error: Throwable) {
    showToast(ErrorMessages.getErrorMessage(error))
}

fun Activity.showStringToast(@StringRes messageRes: Int) {
    showMessageToast(getString(messageRes))
}

fun Activity.showMessageToast(message: CharSequence) {
    Popup.showPopup(this, Popup.InfoPopup(message = message))
}

fun Context.showStringToast(@StringRes messageRes: Int) {
    showMessageToast(getString(messageRes))
}

fun Context.showMessageToast(message: CharSequence) {
    Popup.showFromContext(this, Popup.InfoPopup(message = message))
}

fun Fragment.showStringToast(@StringRes messageRes: Int) {
    showMessageToast(getString(messageRes))
}

fun Fragment.showMessageToast(message: CharSequence) {
    Popup.showFromFragment(this, Popup.InfoPopup(message = message))
}

/**
 * When themeResId is null, the Popup constructor receives null and the theme choice is left to
 * Popup.
 */
fun Fragment.showDialogToast(
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StyleRes themeResId: Int? = null,
) {
    Popup.showFromFragment(
        this,
        Popup(iconRes = iconRes, titleRes = titleRes, messageRes = messageRes, themeResId = themeResId)
    )
}
