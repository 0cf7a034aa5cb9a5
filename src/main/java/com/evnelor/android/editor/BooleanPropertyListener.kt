/*
 * Delegated Boolean property that calls updatePlayback on the given EditorActivity after each
 * assignment, even when the value is unchanged.
 */
package com.evnelor.android.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BooleanPropertyListener(initialValue: Boolean, private val activity: EditorActivity) :
    ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.updatePlayback()
    }
}
