/*
 * RxJava mapper that caps each integer at 10000, so 12500 becomes 10000 while smaller values pass
 * through unchanged.
 */
package com.evnelor.android.ui.editor

import io.reactivex.functions.Function

object CappedIntMapper: Function<Int, Int> {

    override fun apply(it: Int) = minOf(it, 10000)
}
