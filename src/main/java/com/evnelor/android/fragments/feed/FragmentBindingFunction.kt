/*
 * Binds the fragment's current view as an EmptyRefreshBinding; requireView throws when the
 * fragment has no view.
 */
package com.evnelor.android.fragments.feed

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.binding.EmptyRefreshBinding

class FragmentBindingFunction : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return EmptyRefreshBinding.bind(fragment.requireView())
    }
}
