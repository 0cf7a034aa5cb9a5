/*
 * Caps integers at an upper bound, and is also exposed as an RxJava Function.
 */
package com.evnelor.android.editor

import kotlin.math.min
import io.reactivex.functions.Function

object ClampToLimit : Function<Int, Int> {
    /**
     * 12000 returns 10000, while 42 and negative values pass through unchanged.
     */
    fun clamp(it: Int): Int {
        return min(it, 10000)
    }

    override fun apply(t: Int): Int {
        return clamp(t!!)
    }
}
