/*
 * Rx mapper that wraps each Int position in a new PositionEvent, with no checks or changes to the
 * value.
 */
package com.evnelor.android.editor

import io.reactivex.functions.Function
import unnamed.PositionEvent

object IntToWrapperMapper : Function<Int, PositionEvent> {
    override fun apply(pos: Int): PositionEvent {
        return PositionEvent(pos)
    }
}
