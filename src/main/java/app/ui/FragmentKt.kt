package app.ui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

fun Fragment.fragmentDpToPx(dp: Int): Int {
    return requireContext().dpToPxInt(dp)
}

fun Fragment.addBackPressedCallback(
    onBackPressed: () -> Unit
) {
    // The callback is bound to the fragment's lifecycle, so it only intercepts back presses while
    // the fragment is at least started.
    requireActivity()
        .onBackPressedDispatcher
        .addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed.invoke()
            }
        })
}

/**
 * The tag a fragment is added under: its class name, so each kind of screen has one tag.
 */
val Fragment.FRAGMENT_TAG: String
    get() = javaClass.name
