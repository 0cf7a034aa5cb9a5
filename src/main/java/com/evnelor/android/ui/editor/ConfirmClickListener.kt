/*
 * Dialog button listener with an empty body; a click runs no code.
 */
package com.evnelor.android.ui.editor

import android.content.DialogInterface

internal object ConfirmClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
