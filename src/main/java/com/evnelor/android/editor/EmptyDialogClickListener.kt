/*
 * Shared no-op dialog click listener; onClick accepts any which value and does nothing.
 */
package com.evnelor.android.editor

import android.content.DialogInterface

object EmptyDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
