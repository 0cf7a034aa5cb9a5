/*
 * Binds the activity_common layout from the given activity's root view, serving as the binding
 * factory for MyLikesActivity.
 */
package com.evnelor.android.ui

import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.internal.findRootView
import com.evnelor.android.databinding.ActivityCommonBinding

class MyLikesBindingFactory : (ComponentActivity) -> ActivityCommonBinding {

    override fun invoke(activity: ComponentActivity): ActivityCommonBinding =
            ActivityCommonBinding.bind(findRootView(activity))
}
