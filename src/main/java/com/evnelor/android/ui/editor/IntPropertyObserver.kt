/*
 * Int property delegate that pushes Unit onto the activity's resetEvents after every assignment,
 * even when the new value equals the old one.
 */
package com.evnelor.android.ui.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class IntPropertyObserver(
    initialValue: Int,
    private val activity: EditorActivity
): ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.resetEvents.onNext(Unit)
    }
}
