/*
 * Boolean delegate that makes EditorActivity refresh its state after every write.
 */
package com.evnelor.android.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservableBooleanProperty(private val initial: Any?, initialValue: Boolean, private val activity: EditorActivity) :
        ObservableProperty<Boolean>(initialValue) {

    /**
     * Fires even when newValue equals oldValue, because ObservableProperty does not compare them.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.refreshState()
    }
}
