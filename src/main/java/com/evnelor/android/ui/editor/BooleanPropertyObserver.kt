/*
 * Property delegate that calls the activity's togglePlayback after every assignment, even when the
 * new Boolean equals the old one.
 */
package com.evnelor.android.ui.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BooleanPropertyObserver(
    initialValue: Boolean,
    private val activity: EditorActivity
): ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.togglePlayback()
    }
}
