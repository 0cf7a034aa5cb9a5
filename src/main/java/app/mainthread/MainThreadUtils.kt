/*
 * Small helpers for checking the main thread, supplying a no-op view binding release callback and
 * finding the single root view inside an activity's content.
 */
package app.mainthread

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

fun assertMainThread() {
    // Compares the main looper with the current thread's looper. Any other thread fails here, and
    // check throws IllegalStateException.
    check(Looper.getMainLooper() == Looper.myLooper()) { "The method must be called on the main thread" }
}

fun assertMainThreadWithReason(reason: String) {
    check(Looper.getMainLooper() == Looper.myLooper()) { "The method must be called on the main thread. Reason: $reason." }
}

/**
 * Returns the same shared object on every call.
 */
fun noOpConsumer(): (ViewBinding) -> Unit = NoOpConsumer

/**
 * Throws unless android.R.id.content holds exactly one child; zero children and several children
 * are both errors.
 */
fun findContentChild(activity: Activity): View {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
        ?: error("Activity has no content view")
    val childCount = content.childCount
    if (childCount == 0) error("Content view has no children. Provide root view explicitly")
    if (childCount != 1) error("More than one child view found in Activity content view")
    return content.getChildAt(0)
}

// Callback that ignores the released view binding.
private object NoOpConsumer : (ViewBinding) -> Unit {
    override fun invoke(binding: ViewBinding) {
    }
}
