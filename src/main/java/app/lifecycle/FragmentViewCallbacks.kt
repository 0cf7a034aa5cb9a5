/*
 * Starts a fragment's flow collection every time a ViewModelHost fragment creates its view, so a
 * recreated view collects again; fragments that are not ViewModelHost are ignored.
 */
package app.lifecycle

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fragment.flow.ViewModelHost
import app.fragment.flow.collectFragmentFlows

class FragmentViewCallbacks: FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)

        val fragmentViewModelHost = f as? ViewModelHost
        if (fragmentViewModelHost != null) {
            f.collectFragmentFlows()
        }
    }
}
