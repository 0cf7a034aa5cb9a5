package app.fragments

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * The fragment that stands for this screen: pages of a pager and other nested fragments go up to
 * the fragment placed in the activity, or in a dialog's own fragment manager.
 */
private fun Fragment.screenHost(): Fragment {
    var host = this
    while (true) {
        val parent = host.parentFragment ?: return host
        if (parent is DialogFragment) return host
        host = parent
    }
}

/**
 * Shows [fragment] in place of this screen, in the same container; with [addToBackStack] Back
 * returns to this screen (the entry is named after [fragment]'s class, which backOrFinish reads).
 */
fun Fragment.replaceFragment(fragment: Fragment, addToBackStack: Boolean = true, allowStateLoss: Boolean = false) {
    val host = screenHost()
    val transaction = host.parentFragmentManager.beginTransaction()
        .replace(host.id, fragment)
    if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name)
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/**
 * Goes back to the screen this one was shown over (the back-stack entry that showed it); a screen
 * shown without one closes the dialog or the activity.
 */
fun Fragment.backOrFinish() {
    val host = screenHost()
    val manager = host.parentFragmentManager
    when {
        manager.backStackEntryCount > 0 &&
            manager.getBackStackEntryAt(manager.backStackEntryCount - 1).name == host.javaClass.name -> manager.popBackStack()
        host.parentFragment is DialogFragment -> (host.parentFragment as DialogFragment).dismiss()
        else -> host.requireActivity().finish()
    }
}
