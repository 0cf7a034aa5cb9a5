/*
 * Binds the common activity layout from the given activity's root view, serving as the binding
 * factory for FeaturedChannelsActivity.
 */
package com.evnelor.android.ui

import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.internal.findRootView
import com.evnelor.android.databinding.CommonActivityBinding

class FeaturedChannelsBindingFactory : (ComponentActivity) -> CommonActivityBinding {

    override fun invoke(activity: ComponentActivity): CommonActivityBinding =
            CommonActivityBinding.bind(findRootView(activity))
}
