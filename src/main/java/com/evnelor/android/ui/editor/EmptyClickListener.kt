/*
 * Dialog click listener whose onClick ignores the dialog and the button index and does nothing.
 */
package com.evnelor.android.ui.editor

import android.content.DialogInterface

object EmptyClickListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
