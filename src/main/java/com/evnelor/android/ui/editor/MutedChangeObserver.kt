/*
 * Boolean property delegate that calls the activity's togglePlaybackOf after each assignment,
 * including one that stores the same value again.
 */
package com.evnelor.android.ui.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class MutedChangeObserver(initialValue: Boolean,
                                   private val activity: EditorActivity) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.togglePlaybackOf()
    }
}
