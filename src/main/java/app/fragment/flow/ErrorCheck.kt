/*
 * Reports true only when no action is given; the fragment is ignored.
 */
package app.fragment.flow

import androidx.fragment.app.Fragment

object ErrorCheck {
    fun hasNoThrowable(fragment: Fragment, action: Action?): Boolean =
        action == null
}
