/*
 * Rx mapper that caps an Int at 10000 and passes smaller values unchanged.
 */
package com.evnelor.android.editor

import io.reactivex.functions.Function

object ClampToMaxMapper : Function<Int, Int> {
    override fun apply(it: Int): Int {
        return Math.min(it, 10000)
    }
}
