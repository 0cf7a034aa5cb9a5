/*
 * Int delegate that emits Unit on the activity's stateChanges stream after every write, so
 * subscribers can react.
 */
package com.evnelor.android.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservableIntCounter(private val initial: Any?,
                           initialValue: Int, private val activity: EditorActivity)
    : ObservableProperty<Int>(initialValue) {

    /**
     * Emits on each set, including sets that leave the value unchanged.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.stateChanges().onNext(Unit)
    }

}
