/*
 * On each activity creation, hooks FragmentViewCallbacks into a FragmentActivity's fragment
 * manager and starts host flow collection when that activity is a ViewModelHost.
 */
package app.lifecycle

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.fragment.flow.ViewModelHost
import app.fragment.flow.collectHostFlows

class FragmentAttachCallbacks: ActivityCallbacksAdapter() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Other activities stop here, getting neither fragment callbacks nor flow collection even
        // if they implement ViewModelHost.
        val fragmentHost: FragmentActivity = activity as? FragmentActivity ?: return
        fragmentHost.supportFragmentManager.registerFragmentLifecycleCallbacks(
            FragmentViewCallbacks(), true
        )
        val viewModelHost = fragmentHost as? ViewModelHost
        if (viewModelHost != null) {
            viewModelHost.collectHostFlows()
        }
    }
}
