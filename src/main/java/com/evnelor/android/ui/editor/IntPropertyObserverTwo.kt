/*
 * Int property delegate that emits Unit on the activity's resetEvents after each assignment,
 * ignoring both the old and new values.
 */
package com.evnelor.android.ui.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class IntPropertyObserverTwo(
    initialValue: Int,
    private val activity: EditorActivity
): ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.resetEvents.onNext(Unit)
    }
}
