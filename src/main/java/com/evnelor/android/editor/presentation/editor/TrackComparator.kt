/*
 * Orders segments ascending by their index field.
 */
package com.evnelor.android.editor.presentation.editor

class TrackComparator : Comparator<Segment> {
    override fun compare(first: Segment, second: Segment): Int {
        return compareValues(first.index, second.index)
    }

}
