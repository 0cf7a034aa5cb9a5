/*
 * Wraps an integer in a CounterValue; a null input throws NullPointerException through the
 * non-null assertion.
 */
package com.evnelor.android.editor

import unnamed.CounterValue
import unnamed.pl1

object CountWrapper : pl1<Int, CounterValue> {
    override fun apply(it: Int?): CounterValue = CounterValue(it!!)
}
