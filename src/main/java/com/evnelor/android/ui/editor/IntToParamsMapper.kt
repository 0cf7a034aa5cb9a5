/*
 * Mapper that wraps an Int in IntParams; the incoming value must be non-null.
 */
package com.evnelor.android.ui.editor

import unnamed.IntParams
import unnamed.cbt

internal object IntToParamsMapper : cbt<Int?, IntParams> {
    override fun call(value: Int?): IntParams {
        return IntParams(value!!)
    }
}
