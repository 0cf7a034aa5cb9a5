/*
 * Shows a BottomSheetAlertFragment and routes the user's answer back to optional callbacks. The
 * Fragment and FragmentActivity entry points differ only in which FragmentManager and lifecycle
 * owner they pass to showAlertDialog. showAlertDialog registers a result listener under ALERT_KEY,
 * then shows the sheet using that same key as its tag. onAlertResult turns the boolean in the
 * result bundle into a call to onOk or onCancel.
 */
package dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import android.os.Bundle

fun Fragment.showAlertInFragment(
    title: CharSequence?,
    description: CharSequence?,
    okText: CharSequence?,
    cancelText: CharSequence? = null,
    okTextColor: Int? = null,
    okBackgroundColor: Int? = null,
    cancelTextColor: Int? = null,
    cancelBackgroundColor: Int? = null,
    onOk: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null
) {
    // Uses the child manager and viewLifecycleOwner, so this must be called while the fragment has
    // a view, and delivery is tied to that view's lifecycle.
    childFragmentManager.showAlertDialog(
        lifecycleOwner = viewLifecycleOwner,
        title = title,
        description = description,
        okText = okText,
        cancelText = cancelText,
        okTextColor = okTextColor,
        okBackgroundColor = okBackgroundColor,
        cancelTextColor = cancelTextColor,
        cancelBackgroundColor = cancelBackgroundColor,
        onOk = onOk,
        onCancel = onCancel
    )
}

fun FragmentActivity.showAlertInActivity(
    title: CharSequence?,
    description: CharSequence?,
    okText: CharSequence?,
    cancelText: CharSequence? = null,
    okTextColor: Int? = null,
    okBackgroundColor: Int? = null,
    cancelTextColor: Int? = null,
    cancelBackgroundColor: Int? = null,
    onOk: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null
) {
    // The activity itself is the lifecycle owner, so the listener lives as long as the activity.
    supportFragmentManager.showAlertDialog(
        lifecycleOwner = this,
        title = title,
        description = description,
        okText = okText,
        cancelText = cancelText,
        okTextColor = okTextColor,
        okBackgroundColor = okBackgroundColor,
        cancelTextColor = cancelTextColor,
        cancelBackgroundColor = cancelBackgroundColor,
        onOk = onOk,
        onCancel = onCancel
    )
}

fun FragmentManager.showAlertDialog(
    lifecycleOwner: LifecycleOwner,
    title: CharSequence?,
    description: CharSequence?,
    okText: CharSequence?,
    cancelText: CharSequence? = null,
    okTextColor: Int? = null,
    okBackgroundColor: Int? = null,
    cancelTextColor: Int? = null,
    cancelBackgroundColor: Int? = null,
    onOk: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null
) {
    // Registering replaces any earlier listener for ALERT_KEY on this manager, so only the latest
    // call's callbacks are used. It is set before show so the sheet's result has a receiver.
    setFragmentResultListener(BottomSheetAlertFragment.ALERT_KEY, lifecycleOwner) { _, bundle -> onAlertResult(onOk, onCancel, bundle) }
    BottomSheetAlertFragment.newInstance(
        title, description, okText, cancelText, okTextColor,
        okBackgroundColor, cancelTextColor, cancelBackgroundColor
    ).show(this, BottomSheetAlertFragment.ALERT_KEY)
}

private fun onAlertResult(onOk: (() -> Unit)?, onCancel: (() -> Unit)?, bundle: Bundle) {
    // A missing result entry reads as false and runs onCancel; a null callback is simply skipped.
    if (bundle.getBoolean(BottomSheetAlertFragment.ALERT_RESULT)) {
        onOk?.invoke()
    } else {
        onCancel?.invoke()
    }
}
