/*
 * Delegated Int property that pushes Unit into the activity's playEvents after every assignment,
 * even when the new value equals the old one.
 */
package com.evnelor.android.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SecondIntPropertyListener(initialValue: Int, private val activity: EditorActivity) :
    ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.playEvents.onNext(Unit)
    }
}
