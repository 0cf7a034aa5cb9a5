/*
 * Mapper that turns each integer into a new DurationText built from it.
 */
package com.evnelor.android.ui.editor

import unnamed.DurationText
import unnamed.cmt

object IntToWrapperMapper: cmt<Int, DurationText> {

    override fun apply(it: Int) = DurationText(it)
}
