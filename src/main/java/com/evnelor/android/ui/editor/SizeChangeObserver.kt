/*
 * Int property delegate for EditorActivity; after every assignment, changed or not, it emits null
 * on the activity's segmentChanges stream.
 */
package com.evnelor.android.ui.editor

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SizeChangeObserver(initialValue: Int,
                                  private val activity: EditorActivity) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.segmentChanges.onNext(null)
    }
}
