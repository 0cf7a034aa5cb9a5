/*
 * Dialog click listener that ignores both the dialog and the pressed button entirely.
 */
package com.evnelor.android.editor

import android.content.DialogInterface

object EmptyClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }

}
