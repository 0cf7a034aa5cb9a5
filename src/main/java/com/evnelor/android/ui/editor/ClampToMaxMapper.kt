/*
 * Rx mapping function that caps an integer at 10000, e.g. 12000 becomes 10000.
 */
package com.evnelor.android.ui.editor

import io.reactivex.functions.Function

internal object ClampToMaxMapper : Function<Int, Int> {
    override fun apply(value: Int): Int {
        return Math.min(value!!, 10000)
    }
}
