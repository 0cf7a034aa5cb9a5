/*
 * Int delegate that pushes Unit to EditorActivity's stateChanges after each assignment.
 */
package com.evnelor.android.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservableIntProperty(private val initial: Any?, initialValue: Int, private val activity: EditorActivity) :
        ObservableProperty<Int>(initialValue) {

    /**
     * Old and new values are not compared, so assigning the same number still emits.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.stateChanges().onNext(Unit)
    }
}
