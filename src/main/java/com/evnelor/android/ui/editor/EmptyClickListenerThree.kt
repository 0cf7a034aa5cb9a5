/*
 * Dialog click listener that takes no action on any click, whatever button index arrives.
 */
package com.evnelor.android.ui.editor

import android.content.DialogInterface

object EmptyClickListenerThree: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
