/*
 * Binds a fragment's existing root view as a progress-message binding; requireView throws if the
 * view doesn't exist yet.
 */
package app.sheets

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import ui.binding.ProgressMessageBinding

class ShareBindingFactory : (Fragment) -> ViewBinding {

    fun bind(fragment: Fragment): ViewBinding = ProgressMessageBinding.bind(fragment.requireView())

    override fun invoke(fragment: Fragment): ViewBinding {
        return bind(fragment)
    }
}
